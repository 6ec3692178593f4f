package salestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the sale back end, which can't be had: a small HTTP server on this machine that
 * keeps its data in memory, seeded from stubs/server/data.json, and computes every reply from the
 * request and that data. Replies use the back end's envelope {"code","msg","data"}.
 * Start: java -cp gson.jar:classes salestub.SaleServer [port] (default 8900).
 */
public class SaleServer {
    static final String PREFIX = "/tapi/tuan/out/sale";
    /** The app's cipher key for the login password (the placeholder its own code holds). */
    private static final byte[] PASSWORD_KEY = "REPLACE_WITH_24_BYTE_KEY".getBytes(StandardCharsets.US_ASCII);
    final JsonObject data;
    final Map<String, JsonObject> tickets = new ConcurrentHashMap<String, JsonObject>();
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private HttpServer server;
    private String baseUrl;

    interface Handler {
        /** The reply's data, or a Reply carrying an error code. */
        Object handle(Call call) throws Exception;
    }

    static final class Reply {
        final int code;
        final String msg;

        Reply(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** One request: its parameters (query and form alike), file parts and the caller. */
    static final class Call {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> fileParts = new HashMap<String, byte[]>();
        JsonObject user;

        String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    public SaleServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        Endpoints.register(this);
    }

    void on(String path, Handler handler) {
        handlers.put(PREFIX + path, handler);
    }

    public SaleServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    /** Keeps the logins an earlier instance gave, as one back end keeps its sessions. */
    public SaleServer keepLogins(SaleServer earlier) {
        tickets.putAll(earlier.tickets);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
                return;
            }
            if (path.startsWith("/deals/")) {
                // a deal's page
                for (JsonElement element : data.getAsJsonArray("deals")) {
                    JsonObject deal = element.getAsJsonObject();
                    if (path.equals("/deals/" + deal.get("dealId").getAsString())) {
                        String html = "<html><body><h3>" + deal.get("name").getAsString() + "</h3><p>￥" + deal.get("price").getAsString()
                                + "</p><p>" + deal.get("detail").getAsString() + "</p></body></html>";
                        send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                        return;
                    }
                }
                send(exchange, 404, new byte[0], "text/html");
                return;
            }
            if (path.startsWith("/dcpsserver/")) {
                // the hybrid component platform: the sid list, the component list with its
                // security policy, and each component's package
                JsonObject component = data.getAsJsonObject("component");
                String file = component.get("id").getAsString() + "-" + component.get("version").getAsString() + ".zip";
                if (path.equals("/dcpsserver/comp/" + file)) {
                    send(exchange, 200, componentZip(component), "application/zip");
                    return;
                }
                JsonObject reply = new JsonObject();
                if (path.equals("/dcpsserver/common/sidlist")) {
                    reply.addProperty("sidList", component.get("id").getAsString());
                } else if (path.equals("/dcpsserver/common/compconfig")) {
                    JsonObject comp = new JsonObject();
                    comp.add("id", component.get("id"));
                    comp.add("version", component.get("version"));
                    comp.addProperty("url", baseUrl + "/dcpsserver/comp/" + file);
                    comp.addProperty("down", 0);
                    JsonArray comps = new JsonArray();
                    comps.add(comp);
                    JsonArray use = new JsonArray();
                    use.add(component.get("id"));
                    reply.add("comps", comps);
                    reply.add("usecomp", use);
                    reply.add("security", component.get("security"));
                } else {
                    send(exchange, 404, new byte[0], "text/plain");
                    return;
                }
                send(exchange, 200, envelope(null, reply), "application/json; charset=utf-8");
                return;
            }
            if (path.equals("/maps/services/thumbnails")) {
                // The thumbnail service: a stored picture scaled down to fit the size asked for.
                Call call = readCall(exchange);
                String src = call.param("src", "");
                byte[] file = files.get(src.substring(src.indexOf("/files/") + "/files/".length()));
                if (file == null) {
                    send(exchange, 404, new byte[0], "image/jpeg");
                    return;
                }
                java.awt.image.BufferedImage in = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
                double scale = Math.min(1, Math.min(Double.parseDouble(call.param("width", "140")) / in.getWidth(),
                        Double.parseDouble(call.param("height", "140")) / in.getHeight()));
                java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(Math.max(1, (int) (in.getWidth() * scale)),
                        Math.max(1, (int) (in.getHeight() * scale)), java.awt.image.BufferedImage.TYPE_INT_RGB);
                out.createGraphics().drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
                ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(out, "jpg", thumbnail);
                send(exchange, 200, thumbnail.toByteArray(), "image/jpeg");
                return;
            }
            if (path.equals("/voucher-search/page/search.html") || path.equals("/voucher-search/page/readme.html")
                    || path.equals("/sc/na/deal/list")) {
                // the web tools: voucher search, the sales school and deal management, for the
                // user the ticket names
                Call call = readCall(exchange);
                JsonObject user = tickets.get(call.param("ticket", ""));
                String title = path.endsWith("search.html") ? "券查询" : path.endsWith("readme.html") ? "销售学堂" : "团单管理";
                // the school is open to all; the tools need the user's login
                String html = user == null && !title.equals("销售学堂") ? "<html><body>登录已过期</body></html>"
                        : "<html><body><h3>" + title + "</h3><p>" + (user == null ? "" : user.get("name").getAsString()) + "</p></body></html>";
                send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            if (path.equals("/ipangu-support/sso/mobileDirectTrain_getH5Page.action")) {
                // The main-store account page the app opens with a token from getIPanguToken.
                Call call = readCall(exchange);
                JsonObject user = tickets.get(call.param("token", ""));
                String html = user == null ? "<html><body>登录已过期</body></html>"
                        : "<html><body><h3>创建总店账号</h3><p>" + user.get("name").getAsString() + "</p></body></html>";
                send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(exchange, 404, envelope(new Reply(404, "no such endpoint: " + path), null), "application/json; charset=utf-8");
                return;
            }
            Call call = readCall(exchange);
            Object result;
            boolean open = path.endsWith("/login") || path.endsWith("/uploadimg") || path.endsWith("/ticket/file/bceupload");
            if (open) {
                call.user = findUser(call.params.get("userid"));
                result = handler.handle(call);
            } else {
                call.user = tickets.get(call.param("ticket", ""));
                result = call.user == null || !call.user.get("userid").getAsString().equals(call.params.get("userid"))
                        ? new Reply(100, "登录已过期，请重新登录") : handler.handle(call);
            }
            byte[] body = result instanceof Reply ? envelope((Reply) result, null) : envelope(null, result);
            if (path.endsWith("/uploadimg") || path.endsWith("/ticket/file/bceupload")) {
                body = gzip(body);
            }
            send(exchange, 200, body, "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, envelope(new Reply(1, "服务器错误"), null), "application/json; charset=utf-8");
        }
    }

    /** The component's package: its manifest and its one page, the plain page of stubs/server/component. */
    private static byte[] componentZip(JsonObject component) throws IOException {
        JsonObject manifest = new JsonObject();
        manifest.add("id", component.get("id"));
        manifest.add("version", component.get("version"));
        JsonArray pages = new JsonArray();
        JsonObject page = new JsonObject();
        page.addProperty("name", "index");
        page.addProperty("file", "index.html");
        pages.add(page);
        manifest.add("pages", pages);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("config.json"));
            out.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            out.write(Files.readAllBytes(Paths.get("stubs/server/component/index.html")));
        }
        return zip.toByteArray();
    }

    JsonObject findUser(String userid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The password as typed, from the Base64 of its 3DES encryption that the app sends. */
    static String decryptPassword(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(PASSWORD_KEY)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    String newTicket(JsonObject user) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, user);
        return ticket;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static byte[] envelope(Reply error, Object payload) {
        JsonObject body = new JsonObject();
        body.addProperty("code", error == null ? 0 : error.code);
        body.addProperty("msg", error == null ? "" : error.msg);
        if (payload != null) {
            body.add("data", payload instanceof JsonElement ? (JsonElement) payload : new Gson().toJsonTree(payload));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] gzip(byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(body);
        zip.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Call readCall(HttpExchange exchange) throws IOException {
        Call call = new Call();
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim(), call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
        String dataFile = System.getProperty("sale.server.data", "stubs/server/data.json");
        SaleServer server = new SaleServer(dataFile).start(port);
        System.out.println("sale stub server on " + server.baseUrl());
    }

    static JsonArray array(JsonObject from, String name) {
        return from.has(name) ? from.getAsJsonArray(name) : new JsonArray();
    }
}
