/*
 * Runs HTTP requests on an executor with one shared, lazily built Apache HttpClient. Results go
 * back to a RequestHandler via AsyncTask. exec registers a Task in the running map keyed by
 * request and starts it. abort removes and cancels it only when the same handler asks.
 * onPostExecute unregisters the task and reports success or failure. The shared client also keeps
 * cookies across requests, which getCookie reads back. execSync reuses the same Task body without
 * registration or callbacks.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * "http" 服务：在线程池上用Apache HttpClient执行请求，向RequestHandler报告开始、进度和结果，并保存cookie。
 */
public class DefaultHttpService implements HttpService {

    protected final Context context;
    private final Executor executor;
    /**
     * Maps each in-flight request to its task, so abort can find it and a finished task can
     * unregister itself.
     */
    private final Map<HttpRequest, Task> running = new ConcurrentHashMap<HttpRequest, Task>();
    private DefaultHttpClient httpClient;

    public DefaultHttpService(Context context, Executor executor) {
        this.context = context;
        // Without an executor, a fixed pool of four threads runs the tasks.
        this.executor = executor != null ? executor : Executors.newFixedThreadPool(4);
    }

    protected HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        // Connecting may take up to 15 seconds, and waiting for data up to 20 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        return params;
    }

    synchronized DefaultHttpClient httpClient() {
        // Built once under this method's lock, so concurrent first calls still share a single
        // client and cookie store.
        if (httpClient == null) {
            // Tasks run on several threads at once, so the client needs a thread-safe connection pool.
            org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();
            registry.register(new org.apache.http.conn.scheme.Scheme("http",
                    org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new org.apache.http.conn.scheme.Scheme("https",
                    org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
            HttpParams params = createHttpParams();
            httpClient = new DefaultHttpClient(
                    new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager(params, registry), params);
        }
        return httpClient;
    }

    protected Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        return new Task(request, handler);
    }

    @Override
    public void exec(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        Task task = createTask(request, handler, null);
        // Registration happens before execution, so an immediate abort finds the task. A second
        // exec with the same request replaces the earlier entry.
        running.put(request, task);
        task.executeOnExecutor(executor);
    }

    @Override
    public void abort(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean notifyCancel) {
        Task task = running.get(request);
        // Only the handler that started the request may cancel it, so another caller cannot abort
        // someone else's request.
        if (task != null && task.handler == handler) {
            running.remove(request);
            task.cancel(true);
            if (notifyCancel && handler != null) {
                // The synthetic cancel response has status 0 and the error "canceled".
                handler.onRequestFailed(request, new BasicMApiResponse(0, null, null, null, "canceled", false, 0));
            }
        }
    }

    @Override
    public HttpResponse execSync(HttpRequest request) {
        // Runs on the caller's thread, with no handler callbacks and no entry in the running map.
        return createTask(request, null, null).doInBackground();
    }

    /**
     * 指定域名的cookie，格式为 "name=value; name2=value2"。
     */
    public String getCookie(String domain) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : httpClient().getCookieStore().getCookies()) {
            // A leading dot on the cookie domain is stripped before comparing. For example, cookie
            // domain ".example.com" matches "example.com" exactly and "m.example.com" as a
            // subdomain.
            if (cookie.getDomain() != null && (domain.equals(cookie.getDomain().replaceFirst("^\\.", ""))
                    || domain.endsWith("." + cookie.getDomain().replaceFirst("^\\.", "")))) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 执行一个请求的任务。
     */
    public class Task extends AsyncTask<Void, Integer, HttpResponse> {

        protected final HttpRequest request;
        /**
         * Identity of this handler is what abort compares against.
         */
        final RequestHandler<HttpRequest, HttpResponse> handler;
        /**
         * Byte count of the POST body, or 0 when there is none.
         */
        protected int totalBytes;
        protected int sentBytes;
        protected HttpUriRequest uriRequest;

        public Task(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            this.request = request;
            this.handler = handler;
        }

        protected HttpUriRequest createRequest() throws Exception {
            HttpUriRequest uri;
            if ("POST".equals(request.method())) {
                HttpPost post = new HttpPost(request.url());
                if (request.input() != null) {
                    // available() is taken as the full body length. That holds for
                    // byte-array-backed streams such as the string and form bodies.
                    totalBytes = request.input().available();
                    post.setEntity(new InputStreamEntity(request.input(), totalBytes));
                    // Any POST body is labelled as a UTF-8 form, whatever its actual content.
                    post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                uri = post;
            } else {
                // Every method other than POST is sent as GET, and any body is ignored.
                uri = new HttpGet(request.url());
            }
            if (request.headers() != null) {
                for (NameValuePair header : request.headers()) {
                    uri.setHeader(header.getName(), header.getValue());
                }
            }
            return uriRequest = uri;
        }

        @Override
        protected void onPreExecute() {
            if (handler != null) {
                // Runs on the thread that started the AsyncTask, before the background work.
                handler.onRequestStart(request);
            }
        }

        @Override
        public HttpResponse doInBackground(Void... params) {
            try {
                // Records the URL before sending, so it is set even if the call throws.
                request.setLastRequestUrl(request.url());
                org.apache.http.HttpResponse response = httpClient().execute(createRequest());
                // Progress is reported only once, after the exchange completes. For example, a
                // 120-byte POST reports (120, 120), and a GET reports (0, 0).
                sentBytes = totalBytes;
                publishProgress(sentBytes, totalBytes);
                List<NameValuePair> headers = new ArrayList<NameValuePair>();
                for (Header header : response.getAllHeaders()) {
                    headers.add(new BasicNameValuePair(header.getName(), header.getValue()));
                }
                HttpEntity entity = response.getEntity();
                // A response without an entity yields an empty body rather than null.
                byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
                return new BasicMApiResponse(response.getStatusLine().getStatusCode(), body, body, headers, null, false, 0);
            } catch (Exception e) {
                // Any failure, including network errors, becomes a status-0 response carrying the
                // exception as its error.
                return new BasicMApiResponse(0, null, null, null, e, false, 0);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (handler != null) {
                handler.onRequestProgress(request, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(HttpResponse response) {
            // Unregisters only if this task is still the registered one, so a newer task for the
            // same request keeps its entry.
            if (running.get(request) == this) {
                running.remove(request);
            }
            if (handler == null) {
                return;
            }
            // Success needs no error and a 2xx status. For example, 204/100 is 2 and counts as
            // success, while 304/100 is 3 and counts as failure.
            if (response.error() == null && response.statusCode() / 100 == 2) {
                handler.onRequestFinish(request, response);
            } else {
                handler.onRequestFailed(request, response);
            }
        }
    }
}
