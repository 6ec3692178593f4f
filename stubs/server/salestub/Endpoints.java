/*
 * Registers the request handlers of a local sales-app server on a SaleServer. Each path given to
 * s.on maps to a lambda that reads the request parameters and the calling user from a Call, reads
 * or changes the shared JSON tree s.data, and returns a JSON reply, a plain value, or a
 * SaleServer.Reply carrying an error code and message. Handlers share the live objects in s.data,
 * so a change made by one call (a saved store, a started visit, a claimed store) shows up in the
 * replies of later calls. Private helpers build what several endpoints share, such as store facts,
 * nearby searches, distances and formatted money. register must run before any request is served,
 * and most handlers expect the arrays they read with getAsJsonArray to exist in the data.
 */
package salestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The replies, each computed from the request and the server's data. */
final class Endpoints {
    /**
     * No instances are made; the class is reached only through its static members, chiefly
     * register.
     */
    private Endpoints() {
    }

    /** Keeps the mall the form sends (0 none), named from the malls; a mall not chosen (-1) stays. */
    private static void keepMall(SaleServer s, JsonObject m, SaleServer.Call call) {
        // smId is parsed as a long, so a missing value falls back to -1 and leaves the store's
        // mall alone, while a value that is not a number throws NumberFormatException out of the
        // handler.
        long smId = Long.parseLong(call.param("smId", "-1"));
        if (smId < 0) {
            return;
        }
        m.addProperty("smId", smId);
        // The old name is dropped before the lookup, so an id that matches no mall (for example 0,
        // unless a mall has id 0) leaves the id without a stale name.
        m.remove("smName");
        for (JsonElement mall : SaleServer.array(s.data, "malls")) {
            // The mall's id is compared as text with the raw parameter, so "7" matches a mall
            // whose id is 7, but "07" does not.
            if (mall.getAsJsonObject().get("smId").getAsString().equals(call.param("smId", ""))) {
                m.add("smName", mall.getAsJsonObject().get("smName"));
            }
        }
    }

    /** Keeps the district and business areas the form sends, named from their lists; none sent (0) leaves them. */
    private static void keepDistrict(SaleServer s, JsonObject m, SaleServer.Call call) {
        for (JsonElement district : SaleServer.array(s.data, "districts")) {
            // Only a district whose id, as text, equals the districtId parameter is taken; the
            // fallback "0" matches nothing unless a district has id 0, so the store's district and
            // areas stay as they were.
            if (district.getAsJsonObject().get("districtId").getAsString().equals(call.param("districtId", "0"))) {
                m.add("districtId", district.getAsJsonObject().get("districtId"));
                m.add("districtName", district.getAsJsonObject().get("districtName"));
                JsonArray bizareas = new JsonArray();
                // Reads bizareaList[0].bizareaId, bizareaList[1].bizareaId and so on until the
                // first missing index, so if index 1 is absent, index 2 and later are ignored even
                // when sent.
                for (int i = 0; call.params.containsKey("bizareaList[" + i + "].bizareaId"); i++) {
                    for (JsonElement bizarea : SaleServer.array(s.data, "bizareas")) {
                        if (bizarea.getAsJsonObject().get("bizareaId").getAsString().equals(call.params.get("bizareaList[" + i + "].bizareaId"))) {
                            // The data's own area row is added, not a copy, and an id sent twice
                            // puts the same row in the list twice.
                            bizareas.add(bizarea);
                        }
                    }
                }
                // Replaces any earlier list, with an empty one when the district matched but no
                // area ids were sent.
                m.add("bizareaList", bizareas);
            }
        }
    }

    /**
     * What a store's detail and its material page both show: its name, place, city, district and
     * business areas (kept, else the nearest area's), phones (a contact's phone added once),
     * opening hours (kept, else 10:00-22:00) and category with its parent's name.
     */
    private static JsonObject storeFacts(SaleServer s, JsonObject m) {
        JsonObject firm = new JsonObject();
        // Copies these six values by reference; a key the store lacks is written as JSON null.
        for (String key : new String[]{"firmId", "firmName", "address", "lat", "lng", "cityId"}) {
            firm.add(key, m.get(key));
        }
        // The nearest area is looked up even when the store has its own district, so cityId, lat
        // and lng must be present or the getAs calls throw.
        JsonObject bizarea = nearestBizarea(s, m.get("cityId").getAsString(), m.get("lat").getAsDouble(), m.get("lng").getAsDouble());
        // A district stored by keepDistrict wins. Otherwise the nearest area of the city supplies
        // the district and becomes the only business area. When the city has no areas, no district
        // keys are written.
        if (m.has("districtId")) {
            firm.add("districtId", m.get("districtId"));
            firm.add("districtName", m.get("districtName"));
            firm.add("bizareaList", m.get("bizareaList"));
        } else if (bizarea != null) {
            firm.add("districtId", bizarea.get("districtId"));
            // districtName here comes from the field that nearestBizarea adds to its copy of the
            // area.
            firm.addProperty("districtName", bizarea.get("districtName").getAsString());
            JsonArray bizareas = new JsonArray();
            bizareas.add(bizarea);
            firm.add("bizareaList", bizareas);
        }
        for (JsonElement city : SaleServer.array(s.data, "cities")) {
            // JsonElement equality compares types as well as values, so a city whose id is the
            // number 110 matches a store whose cityId is 110, but not one whose cityId is the
            // string "110".
            if (city.getAsJsonObject().get("cityId").equals(m.get("cityId"))) {
                firm.add("cityName", city.getAsJsonObject().get("cityName"));
            }
        }
        // A deep copy, so adding contacts' phones never changes the store's own phones array in
        // the data.
        JsonArray phones = SaleServer.array(m, "phones").deepCopy();
        for (JsonElement contact : SaleServer.array(s.data, "contacts")) {
            // Only the contacts of this store are used, and contains keeps each phone once: stored
            // ["123"] with contact phones "123" and "456" gives ["123", "456"].
            if (contact.getAsJsonObject().get("firmId").equals(m.get("firmId")) && !phones.contains(contact.getAsJsonObject().get("phone"))) {
                phones.add(contact.getAsJsonObject().get("phone"));
            }
        }
        firm.add("phoneList", phones);
        JsonArray hours = new JsonArray();
        hours.add("10:00-22:00");
        firm.add("openingHours", m.has("openingHours") ? m.get("openingHours") : hours);
        JsonArray categories = new JsonArray();
        JsonObject category = new JsonObject();
        // Throws when the store has no category, since getAsString is called on a missing value.
        category.addProperty("name", m.get("category").getAsString());
        // parentName is set only when the category is the text of a child node; a store whose
        // category is itself a top-level text gets a name but no parentName. If a text appears
        // under several tops, the last one wins.
        for (JsonElement top : s.data.getAsJsonArray("catalog")) {
            for (JsonElement node : top.getAsJsonObject().getAsJsonArray("childNodes")) {
                if (node.getAsJsonObject().get("text").equals(m.get("category"))) {
                    category.add("parentName", top.getAsJsonObject().get("text"));
                }
            }
        }
        categories.add(category);
        firm.add("categoryList", categories);
        return firm;
    }

    /** Keeps the chain, level and opening hours the form sends; none sent leaves them. */
    private static void keepChainAndHours(JsonObject m, SaleServer.Call call) {
        // Each value is parsed with Integer.parseInt, so a non-numeric businessType or customLevel
        // throws.
        for (String key : new String[]{"businessType", "customLevel"}) {
            if (call.params.containsKey(key)) {
                m.addProperty(key, Integer.parseInt(call.params.get(key)));
            }
        }
        JsonArray hours = new JsonArray();
        // Reads openingHours[0], openingHours[1] and so on up to the first gap. An empty result
        // keeps the old hours, so this form cannot clear them.
        for (int i = 0; call.params.containsKey("openingHours[" + i + "]"); i++) {
            hours.add(call.params.get("openingHours[" + i + "]"));
        }
        if (hours.size() > 0) {
            m.add("openingHours", hours);
        }
    }

    /** Keeps the store's phones and storefront images as the form sends them. */
    private static void keepPhonesAndImages(JsonObject m, SaleServer.Call call) {
        // Unlike hours, phones and images are always replaced, so a form that sends no phoneList
        // entries clears the store's phones.
        JsonArray phones = new JsonArray();
        JsonArray images = new JsonArray();
        for (int i = 0; call.params.containsKey("phoneList[" + i + "]"); i++) {
            phones.add(call.params.get("phoneList[" + i + "]"));
        }
        // Image entries are read up to the first missing picUrl index; a missing smallPicUrl falls
        // back to an empty string.
        for (int i = 0; call.params.containsKey("storefrontImageURLs[" + i + "].picUrl"); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("picUrl", call.params.get("storefrontImageURLs[" + i + "].picUrl"));
            image.addProperty("smallPicUrl", call.param("storefrontImageURLs[" + i + "].smallPicUrl", ""));
            images.add(image);
        }
        m.add("phones", phones);
        m.add("images", images);
    }

    /** The user's row of the list that the request names by the parameter (its key's value), or null. */
    private static JsonObject owned(SaleServer s, SaleServer.Call call, String list, String key, String param) {
        for (JsonElement element : SaleServer.array(s.data, list)) {
            JsonObject row = element.getAsJsonObject();
            // Both tests must pass: the key's value as text equals the parameter, and the row's
            // userid element equals the user's. Another user's row therefore gives null, just as a
            // missing one does, and every row must have both fields.
            if (row.get(key).getAsString().equals(call.param(param, "")) && row.get("userid").equals(call.user.get("userid"))) {
                return row;
            }
        }
        return null;
    }

    static void register(final SaleServer s) {
        // The handlers close over s and read s.data only when a request arrives, not at
        // registration, so later changes to the data are seen.
        s.on("/login", call -> {
            for (JsonElement element : s.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                // The first user with a matching name decides: a wrong password breaks out of the
                // loop, so a later user with the same name is never tried, and both failures give
                // the same code 1 reply.
                if (user.get("username").getAsString().equals(call.params.get("username"))) {
                    if (!user.get("password").getAsString().equals(SaleServer.decryptPassword(call.param("password", "")))) {
                        break;
                    }
                    // A copy, so removing the password from the reply leaves the stored user
                    // intact; the ticket comes from newTicket for the stored user.
                    JsonObject account = user.deepCopy();
                    account.remove("password");
                    account.addProperty("ticket", s.newTicket(user));
                    return account;
                }
            }
            return new SaleServer.Reply(1, "用户名或密码错误");
        });
        s.on("/merchant/surroundAndSearch", call -> surround(s, call));
        s.on("/merchant/boxNew", call -> {
            // the stores within 5 km of the point, by sea type and keyword (brand 1: those of a
            // known brand), placed in the units the map reads: degrees times 10000; without a
            // point (lat and lng 0), the stores of the user's group
            boolean located = Double.parseDouble(call.param("lat", "0")) != 0 || Double.parseDouble(call.param("lng", "0")) != 0;
            // surround already pages its result (page, count 20 by default), so only the stores of
            // that page are filtered here, not every store.
            JsonObject reply = surround(s, call);
            JsonArray box = new JsonArray();
            for (JsonElement element : reply.getAsJsonArray("merchants")) {
                JsonObject row = element.getAsJsonObject();
                // The full store is looked up for its name, place and sales person, because
                // surround's row carries neither coordinates nor salerId as a string.
                JsonObject m = merchant(s, row.get("firmId").getAsString());
                boolean branded = false;
                for (JsonElement brand : SaleServer.array(s.data, "brands")) {
                    // A store counts as branded when any brand's name occurs in its name, so brand
                    // "Tea" matches "Tea House(East)".
                    branded |= m.get("firmName").getAsString().contains(brand.getAsJsonObject().get("name").getAsString());
                }
                JsonObject saler = s.findUser(m.get("salerId").getAsString());
                // With a point, the limit is on surround's rounded metres, 5000 included. Without
                // one, a store is kept only when its sales person is found and shares the caller's
                // group element, so public stores, whose salerId is empty, are kept only if
                // findUser yields a user for an empty id.
                boolean near = located ? row.get("distance").getAsLong() <= 5000
                        : saler != null && saler.get("groupName").equals(call.user.get("groupName"));
                // Only brand "1" demands a branded store; any other value keeps both.
                if (near && (!"1".equals(call.param("brand", "0")) || branded)) {
                    // Degrees become the map's units: a latitude of 39.9 is written as 399000.0.
                    row.addProperty("lat", m.get("lat").getAsDouble() * 1e4);
                    row.addProperty("lng", m.get("lng").getAsDouble() * 1e4);
                    row.addProperty("brand", branded ? 1 : 0);
                    if (!located) {
                        // without a point a row carries no distance
                        row.remove("distance");
                    }
                    box.add(row);
                }
            }
            JsonObject merchants = new JsonObject();
            merchants.add("merchants", box);
            return merchants;
        });
        s.on("/mine/myprivatesea", call -> {
            // Overrides whatever type the app sent, so surround returns only the user's own
            // stores; the Call's params must be mutable for this.
            call.params.put("type", "2");
            JsonObject reply = surround(s, call);
            for (JsonElement row : reply.getAsJsonArray("merchants")) {
                JsonObject m = merchant(s, row.getAsJsonObject().get("firmId").getAsString());
                // A store with no status counts as 0. The status indexes the four texts, so it
                // must lie from 0 to 3; 2, which addQualification sets, picks the third text.
                int status = m.has("qualificationStatus") ? m.get("qualificationStatus").getAsInt() : 0;
                row.getAsJsonObject().addProperty("qualificationStatus", status);
                row.getAsJsonObject().addProperty("qualificationMsg",
                        new String[]{"资质未提交", "资质已录入", "资质审核中", "资质被驳回"}[status]);
            }
            return reply;
        });
        s.on("/mine/myprivateseaNew", call -> {
            // The same forced own-sea search, without the qualification fields.
            call.params.put("type", "2");
            return surround(s, call);
        });
        s.on("/visit/recordsMonthly", call -> recordsMonthly(s, call));
        s.on("/ticket/myworkorder", call -> {
            // State "0", also the fallback, keeps orders of every state; any other value keeps
            // only orders whose state reads the same as text.
            String state = call.param("state", "0");
            JsonArray orders = new JsonArray();
            JsonArray all = SaleServer.array(s.data, "workOrders");
            // addworkorder appends each new order at the end, so walking the array backwards
            // yields the newest first.
            for (int i = all.size() - 1; i >= 0; i--) {
                // The latest order first.
                JsonObject order = all.get(i).getAsJsonObject();
                if (order.get("userid").getAsString().equals(call.user.get("userid").getAsString())
                        && ("0".equals(state) || order.get("state").getAsString().equals(state))) {
                    orders.add(order);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("res", orders);
            return reply;
        });
        s.on("/ticket/addworkorder", call -> {
            JsonArray orders = SaleServer.array(s.data, "workOrders");
            JsonObject order = new JsonObject();
            // Ids run from 7001 upwards: with 4 stored orders the next is 7005.
            order.addProperty("id", 7000 + orders.size() + 1);
            order.add("userid", call.user.get("userid"));
            order.addProperty("name", call.param("workTitle", ""));
            order.addProperty("content", call.param("workContent", ""));
            order.addProperty("operator", call.user.get("name").getAsString());
            order.addProperty("status", "待处理");
            // New orders start in state 3, so a myworkorder call with state 3 or 0 lists them.
            order.addProperty("state", 3);
            order.addProperty("updateTime", SaleServer.today());
            // Urgency falls back to 4; findworkorder turns 1 to 4 into its four texts, so other
            // values break that lookup.
            order.addProperty("emergencyState", Integer.parseInt(call.param("emergencyState", "4")));
            // filesStr is parsed as JSON text, with "[]" as the fallback, and malformed text
            // throws. findworkorder later reads a "url" from each file, so the items are expected
            // to be objects.
            order.add("files", new com.google.gson.JsonParser().parse(call.param("filesStr", "[]")));
            orders.add(order);
            // Storing the array under its key again keeps the new order in the data whichever
            // array SaleServer.array handed back.
            s.data.add("workOrders", orders);
            return new JsonObject();
        });
        s.on("/ticket/findworkorder", call -> {
            for (JsonElement element : SaleServer.array(s.data, "workOrders")) {
                JsonObject order = element.getAsJsonObject();
                // The id is compared as text with workId, and the order must belong to the caller;
                // another user's order reads as missing.
                if (order.get("id").getAsString().equals(call.param("workId", "")) && order.get("userid").equals(call.user.get("userid"))) {
                    // Urgency 1 to 4 picks index 0 to 3, so 1 gives "非常紧急" and the fallback 4
                    // gives "不紧急".
                    int urgency = order.has("emergencyState") ? order.get("emergencyState").getAsInt() : 4;
                    StringBuilder html = new StringBuilder("<h3>" + order.get("name").getAsString() + "</h3><p>"
                            + new String[]{"非常紧急", "紧急", "一般", "不紧急"}[urgency - 1] + " · " + order.get("status").getAsString()
                            + "</p><p>" + order.get("content").getAsString() + "</p>");
                    // Each stored file adds an img tag pointing at its url, in the order they were
                    // sent.
                    for (JsonElement file : SaleServer.array(order, "files")) {
                        html.append("<img src=\"").append(file.getAsJsonObject().get("url").getAsString()).append("\"/>");
                    }
                    if (order.has("reply")) {
                        html.append("<p>回复：").append(order.get("reply").getAsString()).append("</p>");
                    }
                    JsonObject reply = new JsonObject();
                    reply.addProperty("format", "HTML");
                    reply.addProperty("content", html.toString());
                    // hasreplied is true exactly when the order has a reply field.
                    reply.addProperty("hasreplied", order.has("reply"));
                    return reply;
                }
            }
            return new SaleServer.Reply(2, "工单不存在");
        });
        s.on("/project/list", call -> {
            // Filter "1" keeps unhandled messages only, "0" handled ones only, and any other
            // value, including the fallback "-1", keeps both.
            String filter = call.param("filter", "-1");
            JsonArray cooperation = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "clues")) {
                // the user's business-cooperation clues not refused
                JsonObject clue = element.getAsJsonObject();
                if (clue.get("userid").equals(call.user.get("userid")) && !clue.has("refusedReason")) {
                    JsonObject row = clue.deepCopy();
                    // A clue linked by /project/relationfirm shows its store's id and relationTag
                    // 1; an unlinked one shows 0 for both.
                    row.addProperty("firmId", clue.has("firmId") ? clue.get("firmId").getAsLong() : 0);
                    row.addProperty("relationTag", clue.has("firmId") ? 1 : 0);
                    row.addProperty("firmTypeTag", 0);
                    cooperation.add(row);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                boolean handled = message.get("handled").getAsBoolean();
                // The type must equal the type parameter; with none sent the fallback is an empty
                // string, so only messages whose type is empty are listed.
                if (!message.get("userid").getAsString().equals(call.user.get("userid").getAsString())
                        || !message.get("type").getAsString().equals(call.param("type", ""))
                        || ("1".equals(filter) && handled) || ("0".equals(filter) && !handled)) {
                    continue;
                }
                // A message whose store is gone still lists, with an empty firmName.
                JsonObject merchant = merchant(s, message.get("firmId").getAsString());
                JsonObject item = new JsonObject();
                item.add("itemid", message.get("id"));
                item.add("title", message.get("title"));
                // Every item reads as unread and dated today, whatever the message holds.
                item.addProperty("read", 0);
                item.add("firmId", message.get("firmId"));
                item.add("poiFirmId", message.get("firmId"));
                item.addProperty("firmName", merchant == null ? "" : merchant.get("firmName").getAsString());
                item.addProperty("finished", handled ? 1 : 0);
                item.addProperty("tag", 1);
                item.addProperty("noticeTime", SaleServer.today());
                // The detail holds a single key-value line carrying the message content.
                JsonArray detail = new JsonArray();
                JsonObject line = new JsonObject();
                line.addProperty("key", "内容");
                line.add("value", message.get("content"));
                line.addProperty("style", 0);
                detail.add(line);
                item.add("detail", detail);
                items.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            reply.add("cooperation", cooperation);
            return reply;
        });
        s.on("/project/getrelationfirm", call -> {
            // the stores of the clue's city whose name holds the clue's merchant name
            JsonObject clue = owned(s, call, "clues", "clueId", "clueId");
            JsonArray similar = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("merchants")) {
                JsonObject m = element.getAsJsonObject();
                // A missing or foreign clue yields an empty list, not an error. A store matches
                // when its cityId element equals the clue's and its name contains the clue's
                // customName.
                if (clue != null && m.get("cityId").equals(clue.get("cityId"))
                        && m.get("firmName").getAsString().contains(clue.get("customName").getAsString())) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"firmId", "firmName", "category"}) {
                        row.add(key, m.get(key));
                    }
                    // The store's address goes out under the key "adress", as the reply carries
                    // it.
                    row.add("adress", m.get("address"));
                    row.addProperty("relationTag", 1);
                    row.addProperty("firmTypeTag", 0);
                    similar.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("poiSimilarFrim", similar);
            return reply;
        });
        s.on("/project/relationfirm", call -> {
            JsonObject clue = owned(s, call, "clues", "clueId", "clueId");
            // The store id comes from the lowercase firmid parameter, while the clue comes from
            // clueId.
            JsonObject m = merchant(s, call.param("firmid", ""));
            if (clue == null || m == null) {
                return new SaleServer.Reply(2, "线索或门店不存在");
            }
            // Linking writes the store's id into the clue, so /project/list then shows it with
            // relationTag 1.
            clue.add("firmId", m.get("firmId"));
            JsonObject reply = new JsonObject();
            reply.add("clueId", clue.get("clueId"));
            return reply;
        });
        s.on("/project/refusedcooperate", call -> {
            JsonObject clue = owned(s, call, "clues", "clueId", "clueId");
            // Parsed with Integer.parseInt, so a non-numeric reason throws; the fallback 0 fails
            // the range check below.
            int reason = Integer.parseInt(call.param("refusedReason", "0"));
            // the reasons the app lists, but the last ("其他原因"), 1 first
            if (clue == null || reason < 1 || reason > 4) {
                return new SaleServer.Reply(3, "请选择不合作原因");
            }
            // Once a reason is stored, /project/list no longer lists the clue.
            clue.addProperty("refusedReason", reason);
            JsonObject reply = new JsonObject();
            reply.add("clueId", clue.get("clueId"));
            return reply;
        });
        s.on("/autoClueInfo", call -> {
            // a new store's form filled from the clue
            JsonObject clue = owned(s, call, "clues", "clueId", "clueId");
            if (clue == null) {
                return new SaleServer.Reply(2, "线索不存在");
            }
            JsonObject firm = new JsonObject();
            firm.add("clueId", clue.get("clueId"));
            firm.add("customName", clue.get("customName"));
            // The branch is the clue's store name with the merchant name and brackets removed:
            // firmName "Tea House(East)" with customName "Tea House" gives "East".
            firm.addProperty("subbranchName", clue.get("firmName").getAsString().replace(clue.get("customName").getAsString(), "")
                    .replace("(", "").replace(")", ""));
            // The clue keeps its address under "adress" and its city name under "city"; both are
            // renamed for the form.
            firm.add("address", clue.get("adress"));
            firm.add("cityId", clue.get("cityId"));
            firm.add("cityName", clue.get("city"));
            JsonArray phones = new JsonArray();
            phones.add(clue.get("customPhone"));
            firm.add("phoneList", phones);
            return firm;
        });
        s.on("/visit/getlasttodo", call -> {
            JsonObject reply = new JsonObject();
            String todo = "";
            for (JsonElement element : SaleServer.array(s.data, "visits")) {
                JsonObject visit = element.getAsJsonObject();
                if (visit.get("firmId").getAsString().equals(call.param("firmid", ""))) {
                    todo = "跟进：" + visit.get("progress").getAsString();
                }
            }
            reply.addProperty("lastTodo", todo);
            return reply;
        });
        s.on("/visit/add", call -> {
            String date = call.param("date", "");
            JsonObject m = merchant(s, call.param("mid", ""));
            // The date must be exactly 12 digits; it is stored with "00" appended, giving 14
            // digits, which /visit/plans matches by prefix.
            if (m == null || !date.matches("\\d{12}")) {
                return new SaleServer.Reply(4, "计划信息有误");
            }
            JsonArray plans = SaleServer.array(s.data, "plans");
            JsonObject plan = new JsonObject();
            // Plan ids run from 8001: with 2 stored plans the next is 8003.
            plan.addProperty("id", 8000 + plans.size() + 1);
            plan.add("userid", call.user.get("userid"));
            plan.add("mid", m.get("firmId"));
            plan.add("mname", m.get("firmName"));
            plan.add("maddress", m.get("address"));
            // A new plan is of type 2 and not yet visited; /visit/startvisit sets visited to 1.
            plan.addProperty("mtype", 2);
            plan.addProperty("visited", 0);
            plan.addProperty("expectVisitDate", date + "00");
            plan.addProperty("todo", call.param("todo", ""));
            plans.add(plan);
            s.data.add("plans", plans);
            return new JsonObject();
        });
        s.on("/visit/startvisit", call -> {
            // The visit is started before the plan is looked up, and the plan is marked only if
            // that start did not fail; the plan is not checked to be for the same store as mid.
            Object started = startVisit(s, call, call.param("mid", ""), call.param("recordid", "-1"));
            JsonObject plan = owned(s, call, "plans", "id", "planid");
            if (plan != null && !(started instanceof SaleServer.Reply)) {
                // the visit of a plan marks the plan visited
                plan.addProperty("visited", 1);
            }
            return started;
        });
        // The same start as /visit/startvisit, reading firmId and recordId instead of mid and
        // recordid, and touching no plan.
        s.on("/visit/directStartVisit", call -> startVisit(s, call, call.param("firmId", ""), call.param("recordId", "-1")));
        s.on("/visit/directEndVisit", call -> {
            JsonObject started = null;
            // No break, so the last started visit with that record id wins.
            for (JsonElement element : SaleServer.array(s.data, "startedVisits")) {
                if (element.getAsJsonObject().get("recordId").getAsString().equals(call.param("recordid", ""))) {
                    started = element.getAsJsonObject();
                }
            }
            // A record of another user reads as missing, with the same code 5.
            if (started == null || !started.get("userid").equals(call.user.get("userid"))) {
                return new SaleServer.Reply(5, "拜访记录不存在");
            }
            // Removing the started visit means a second end of the same record fails with code 5.
            SaleServer.array(s.data, "startedVisits").remove(started);
            String progress = "";
            // progressId sends "group,id", so the list holds the group's id as well; the text
            // stored is that of the last option, in progressOptions order, whose own id is in the
            // list.
            for (JsonObject child : progressOptions(s)) {
                if (java.util.Arrays.asList(call.param("progress", "").split(",")).contains(child.get("id").getAsString())) {
                    progress = child.get("value").getAsString();
                }
            }
            JsonObject visit = new JsonObject();
            visit.add("recordId", started.get("recordId"));
            visit.add("userid", started.get("userid"));
            visit.add("firmId", started.get("firmId"));
            // An ended visit keeps daysAgo 0 for good, so the endpoints that date visits as today
            // minus daysAgo show it on whatever day they are called.
            visit.addProperty("daysAgo", 0);
            // A visit counts as valid when it brought a photo of the store.
            visit.addProperty("valid", call.param("markimgs", "").isEmpty() ? 0 : 1);
            visit.addProperty("progress", progress);
            visit.addProperty("todo", call.param("todo", ""));
            visit.addProperty("contact", call.param("contact", ""));
            visit.addProperty("markimgs", call.param("markimgs", ""));
            // the store information chosen, as the record detail shows it: each option's text and
            // the values of its chosen ids; the materials as the JSON items the visit sent, named
            JsonArray options = new JsonArray();
            // Each of the three configs must exist with options and text; a row is added only when
            // at least one of its option ids was sent, comma-separated.
            for (String key : new String[]{"demands", "promotions", "verifyby"}) {
                JsonObject config = s.data.getAsJsonObject("configs").getAsJsonObject(key);
                JsonArray values = new JsonArray();
                for (JsonElement option : config.getAsJsonArray("options")) {
                    if (java.util.Arrays.asList(call.param(key, "").split(",")).contains(option.getAsJsonObject().get("id").getAsString())) {
                        values.add(option.getAsJsonObject().get("value"));
                    }
                }
                if (values.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("key", config.get("text"));
                    row.add("values", values);
                    options.add(row);
                }
            }
            // a visit without materials sends none, or "null"
            JsonElement material = com.google.gson.JsonParser.parseString(call.param("material", ""));
            if (material.isJsonArray()) {
                JsonArray values = new JsonArray();
                for (JsonElement item : material.getAsJsonArray()) {
                    // named from the material options by its id
                    for (JsonElement option : s.data.getAsJsonObject("configs").getAsJsonObject("material").getAsJsonArray("options")) {
                        // The option's id and the item's itemid are compared as JSON elements, so
                        // their types must agree; itemName is written into the parsed item itself.
                        if (option.getAsJsonObject().get("id").equals(item.getAsJsonObject().get("itemid"))) {
                            item.getAsJsonObject().add("itemName", option.getAsJsonObject().get("value"));
                        }
                    }
                    // Each item is kept as its JSON text, not as an object.
                    values.add(item.toString());
                }
                JsonObject row = new JsonObject();
                row.addProperty("key", "物料盘点");
                row.add("values", values);
                options.add(row);
            }
            visit.add("merchantOptions", options);
            SaleServer.array(s.data, "visits").add(visit);
            return new JsonObject();
        });
        s.on("/visit/newRecordDetail", call -> {
            for (JsonElement element : SaleServer.array(s.data, "visits")) {
                JsonObject visit = element.getAsJsonObject();
                if (!visit.get("recordId").getAsString().equals(call.param("recordId", ""))) {
                    continue;
                }
                // The visit's store is assumed to exist; m is dereferenced without a null check.
                JsonObject m = merchant(s, visit.get("firmId").getAsString());
                Calendar when = Calendar.getInstance();
                // The visit date is today minus daysAgo days.
                when.add(Calendar.DAY_OF_MONTH, -visit.get("daysAgo").getAsInt());
                JsonObject record = new JsonObject();
                record.add("mid", m.get("firmId"));
                record.add("mname", m.get("firmName"));
                record.addProperty("visitDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(when.getTime()));
                // Turned back into the "group,id" form the app sends; a progress text no option
                // has gives an empty string.
                record.addProperty("visitProgress", progressId(s, visit.get("progress").getAsString()));
                record.addProperty("visitType", 0);
                record.add("visitValid", visit.get("valid"));
                JsonArray contacts = new JsonArray();
                // Contact ids are comma-separated; a visit without contacts splits into one empty
                // id, which matches no contact unless one has an empty id.
                for (String id : (visit.has("contact") ? visit.get("contact").getAsString() : "").split(",")) {
                    for (JsonElement contact : SaleServer.array(s.data, "contacts")) {
                        if (contact.getAsJsonObject().get("id").getAsString().equals(id)) {
                            JsonObject row = new JsonObject();
                            row.add("name", contact.getAsJsonObject().get("name"));
                            row.add("phone", contact.getAsJsonObject().get("phone"));
                            // isKp is true only for iskp 1; saveContact's fallback of 2 reads as
                            // false.
                            row.addProperty("isKp", contact.getAsJsonObject().get("iskp").getAsInt() == 1);
                            contacts.add(row);
                        }
                    }
                }
                record.add("contacts", contacts);
                JsonObject summary = new JsonObject();
                // A missing field is stored as JSON null.
                summary.add("schedule", visit.has("todo") ? visit.get("todo") : null);
                summary.add("pictures", visit.has("markimgs") ? visit.get("markimgs") : null);
                record.add("visitSummary", summary);
                record.add("merchantOptions", visit.get("merchantOptions"));
                JsonObject reply = new JsonObject();
                reply.add("record", record);
                return reply;
            }
            return new SaleServer.Reply(5, "拜访记录不存在");
        });
        s.on("/visit/plans", call -> {
            String date = call.param("date", "");
            JsonArray plans = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "plans")) {
                JsonObject plan = element.getAsJsonObject();
                if (plan.get("userid").getAsString().equals(call.user.get("userid").getAsString())
                        && plan.get("expectVisitDate").getAsString().startsWith(date)) {
                    plans.add(plan);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("plans", plans);
            return reply;
        });
        s.on("/visit/edit", call -> {
            JsonObject plan = owned(s, call, "plans", "id", "planid");
            String date = call.param("date", "");
            // Same rule as /visit/add: the new date needs 12 digits and gains "00".
            if (plan == null || !date.matches("\\d{12}")) {
                return new SaleServer.Reply(4, "计划信息有误");
            }
            plan.addProperty("expectVisitDate", date + "00");
            return new JsonObject();
        });
        s.on("/visit/delete", call -> {
            JsonObject plan = owned(s, call, "plans", "id", "planid");
            if (plan == null) {
                return new SaleServer.Reply(4, "计划不存在");
            }
            // Removed by JSON equality, so the first plan equal to the owned one goes.
            SaleServer.array(s.data, "plans").remove(plan);
            return new JsonObject();
        });
        s.on("/successfulCases/searchFirms", call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            JsonArray firms = new JsonArray();
            // An unknown store gives an empty list rather than an error.
            for (JsonObject similar : m == null ? new java.util.ArrayList<JsonObject>() : successCases(s, m)) {
                JsonObject firm = new JsonObject();
                for (String key : new String[]{"firmId", "firmName", "address"}) {
                    firm.add(key, similar.get(key));
                }
                firms.add(firm);
            }
            JsonObject reply = new JsonObject();
            reply.add("merchants", firms);
            return reply;
        });
        s.on("/successfulCases/searchTurnover", call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            JsonArray years = new JsonArray();
            if (m != null) {
                JsonObject year = new JsonObject();
                // Only the current year is reported, with the store's monthTurnover as its
                // turnover.
                year.addProperty("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                year.addProperty("turnover", money(m.get("monthTurnover").getAsDouble()));
                years.add(year);
            }
            JsonObject reply = new JsonObject();
            reply.add("all_turnover", years);
            return reply;
        });
        s.on("/firmBelong", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            // A missing store and a store with no sales person found give the same code 5 reply.
            JsonObject saler = m == null ? null : s.findUser(m.get("salerId").getAsString());
            if (saler == null) {
                return new SaleServer.Reply(5, "该门店没有责任销售");
            }
            JsonObject belong = new JsonObject();
            belong.add("salerName", saler.get("name"));
            belong.add("salerGroup", saler.get("groupName"));
            belong.add("salerTel", saler.get("phone"));
            JsonArray managers = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                // Managers are the users whose name element equals the sales person's groupLeader,
                // so there may be none or several.
                if (user.get("name").equals(saler.get("groupLeader"))) {
                    JsonObject manager = new JsonObject();
                    manager.add("name", user.get("name"));
                    manager.add("phoneNumber", user.get("phone"));
                    managers.add(manager);
                }
            }
            belong.add("manager", managers);
            return belong;
        });
        s.on("/deal/visithistory", call -> {
            JsonArray records = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "visits")) {
                JsonObject visit = element.getAsJsonObject();
                if (!visit.get("firmId").getAsString().equals(call.param("firmid", ""))) {
                    continue;
                }
                Calendar when = Calendar.getInstance();
                when.add(Calendar.DAY_OF_MONTH, -visit.get("daysAgo").getAsInt());
                JsonObject saler = s.findUser(visit.get("userid").getAsString());
                JsonObject record = new JsonObject();
                record.addProperty("visitTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(when.getTime()));
                record.addProperty("visitType", visit.get("valid").getAsInt() == 1 ? "有效拜访" : "无效拜访");
                // Contacts are always empty here.
                record.add("contacts", new JsonArray());
                // A visit whose user is gone shows a null staffName.
                record.add("staffName", saler == null ? null : saler.get("name"));
                record.add("visitDetail", visit.get("progress"));
                records.add(record);
            }
            JsonObject reply = new JsonObject();
            reply.add("visitRecords", records);
            return reply;
        });
        s.on("/manager/history", call -> {
            JsonArray history = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "accompanyVisits")) {
                JsonObject visit = element.getAsJsonObject();
                if (!visit.get("managerId").getAsString().equals(call.user.get("userid").getAsString())) {
                    continue;
                }
                Calendar when = Calendar.getInstance();
                when.add(Calendar.DAY_OF_MONTH, -visit.get("daysAgo").getAsInt());
                // The store and the sales person are assumed to exist; both are dereferenced
                // without a check.
                JsonObject merchant = merchant(s, visit.get("firmId").getAsString());
                JsonObject saler = s.findUser(visit.get("salerId").getAsString());
                JsonObject row = new JsonObject();
                row.add("accoRecordId", visit.get("accoRecordId"));
                row.add("firmName", merchant.get("firmName"));
                row.add("salerName", saler.get("name"));
                row.addProperty("visitDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(when.getTime()));
                // EEEE with Locale.CHINA yields the full Chinese weekday name.
                row.addProperty("visitWeek", new SimpleDateFormat("EEEE", Locale.CHINA).format(when.getTime()));
                row.add("comment", visit.get("comment"));
                history.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("accoVisitHis", history);
            return reply;
        });
        s.on("/manager/detail", call -> {
            for (JsonElement element : SaleServer.array(s.data, "accompanyVisits")) {
                JsonObject visit = element.getAsJsonObject();
                if (!visit.get("accoRecordId").getAsString().equals(call.param("accoRecordId", ""))) {
                    continue;
                }
                JsonObject saler = s.findUser(visit.get("salerId").getAsString());
                JsonObject detail = new JsonObject();
                detail.add("salerId", visit.get("salerId"));
                detail.add("salerName", saler.get("name"));
                detail.add("recordid", visit.get("recordId"));
                detail.addProperty("type", 1);
                detail.add("firmId", visit.get("firmId"));
                // The store is assumed to exist.
                detail.add("firmName", merchant(s, visit.get("firmId").getAsString()).get("firmName"));
                detail.add("managerName", call.user.get("name"));
                detail.add("comment", visit.get("comment"));
                detail.add("accoResult", visit.has("results") ? visit.get("results") : new JsonArray());
                return detail;
            }
            return new SaleServer.Reply(6, "陪访记录不存在");
        });
        s.on("/manager/surroundList", call -> accompanyStores(s, call, ""));
        s.on("/manager/search", call -> accompanyStores(s, call, call.param("keyword", "")));
        s.on("/manager/salerList", call -> {
            JsonArray salers = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                // Users of the caller's group except the caller; JsonObject equality compares
                // contents.
                if (user.get("groupName").equals(call.user.get("groupName")) && !user.equals(call.user)) {
                    JsonObject saler = new JsonObject();
                    // salerId goes out as a number, so the stored userid must parse as one.
                    saler.addProperty("salerId", user.get("userid").getAsLong());
                    saler.add("salerName", user.get("name"));
                    salers.add(saler);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("salers", salers);
            reply.addProperty("total", salers.size());
            return reply;
        });
        s.on("/manager/commit", call -> {
            JsonObject visit = null;
            for (JsonElement element : SaleServer.array(s.data, "visits")) {
                // The last visit with the record id wins.
                if (element.getAsJsonObject().get("recordId").getAsString().equals(call.param("recordId", ""))) {
                    visit = element.getAsJsonObject();
                }
            }
            if (visit == null) {
                return new SaleServer.Reply(5, "拜访记录不存在");
            }
            JsonArray results = new JsonArray();
            // goalAndResult lists "goalId:resultId" pairs separated by commas, such as "1:2,3:1";
            // each pair adds one row per goal and result whose ids match, and pairs that match
            // nothing are skipped.
            for (String pair : call.param("goalAndResult", "").split(",")) {
                for (JsonElement goal : s.data.getAsJsonObject("accompanyGoals").getAsJsonArray("goalList")) {
                    for (JsonElement result : goal.getAsJsonObject().getAsJsonArray("results")) {
                        if (pair.equals(goal.getAsJsonObject().get("id").getAsString() + ":" + result.getAsJsonObject().get("id").getAsString())) {
                            JsonObject row = new JsonObject();
                            row.add("goal", goal.getAsJsonObject().get("name"));
                            row.add("result", result.getAsJsonObject().get("name"));
                            results.add(row);
                        }
                    }
                }
            }
            JsonArray accompanied = SaleServer.array(s.data, "accompanyVisits");
            JsonObject record = new JsonObject();
            // Ids run from 6001: with 3 records stored the next is 6004.
            record.addProperty("accoRecordId", 6000 + accompanied.size() + 1);
            record.add("managerId", call.user.get("userid"));
            // salerId is stored as text while managerId keeps the user's own element.
            record.addProperty("salerId", visit.get("userid").getAsString());
            record.add("firmId", visit.get("firmId"));
            record.add("recordId", visit.get("recordId"));
            record.addProperty("daysAgo", 0);
            record.addProperty("comment", call.param("comment", ""));
            record.add("results", results);
            // the latest first, as the history lists them
            JsonArray latestFirst = new JsonArray();
            latestFirst.add(record);
            latestFirst.addAll(accompanied);
            s.data.add("accompanyVisits", latestFirst);
            return new JsonObject();
        });
        s.on("/manager/goalList", call -> s.data.get("accompanyGoals"));
        s.on("/manager/accomCount", call -> {
            // Sets count distinct sales people and stores, so a store accompanied twice counts
            // once.
            java.util.Set<String> salers = new java.util.HashSet<String>();
            java.util.Set<String> firms = new java.util.HashSet<String>();
            for (JsonElement element : SaleServer.array(s.data, "accompanyVisits")) {
                JsonObject visit = element.getAsJsonObject();
                if (visit.get("managerId").getAsString().equals(call.user.get("userid").getAsString())) {
                    salers.add(visit.get("salerId").getAsString());
                    firms.add(visit.get("firmId").getAsString());
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("accoSalerNum", salers.size());
            reply.addProperty("accoFirmNum", firms.size());
            return reply;
        });
        s.on("/partTime/materialDetail", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonObject detail = storeFacts(s, m);
            // The entry time is the moment of the request, as yyyyMMddHHmmss.
            detail.addProperty("enterTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new java.util.Date()));
            // materialsSave appends, so the last record for the store, the latest, sets both
            // fields.
            for (JsonElement record : SaleServer.array(s.data, "maintains")) {
                if (record.getAsJsonObject().get("firmId").equals(m.get("firmId"))) {
                    detail.add("lastMaintainTime", record.getAsJsonObject().get("maintainTime"));
                    detail.add("lastMaintainerName", record.getAsJsonObject().get("maintainerName"));
                }
            }
            return detail;
        });
        s.on("/partTime/recognizing", call -> {
            // No recognizer here: a photo that reached this server counts as the material asked
            // for (errnum 0), any other address as not a sample material (errnum 1).
            String url = call.param("imgUrl", "");
            JsonObject result = new JsonObject();
            result.addProperty("materialInt", 0);
            result.addProperty("mirror", 0);
            // The key is the text after the last slash, the same key store() put into files.
            result.addProperty("errnum", url.startsWith(s.baseUrl() + "/files/")
                    && s.files.containsKey(url.substring(url.lastIndexOf('/') + 1)) ? 0 : 1);
            JsonObject reply = new JsonObject();
            reply.add("recognizeResult", result);
            return reply;
        });
        s.on("/partTime/materialsSave", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonArray maintains = SaleServer.array(s.data, "maintains");
            JsonObject record = new JsonObject();
            // Record ids run from 3001: with 5 stored the next is 3006.
            record.addProperty("recordId", 3000 + maintains.size() + 1);
            record.add("firmId", m.get("firmId"));
            record.add("maintainerId", call.user.get("userid"));
            record.add("maintainerName", call.user.get("name"));
            // leavetime is stored as sent; the history endpoints read at least 12 characters from
            // it and match it by prefix, so it has to be a digit timestamp.
            record.addProperty("maintainTime", call.param("leavetime", ""));
            // materials is parsed as JSON (fallback "[]"); the detail endpoints read itemId and
            // imgs from each item.
            record.add("materials", com.google.gson.JsonParser.parseString(call.param("materials", "[]")));
            record.addProperty("markImgs", call.param("markImgs", ""));
            maintains.add(record);
            s.data.add("maintains", maintains);
            // The reply is the new id as a plain string, not an object.
            return String.valueOf(record.get("recordId").getAsLong());
        });
        s.on("/partTime/myMaintainsHistory", call -> {
            // the user's maintenances of the day, each with what the store had before
            JsonArray rows = new JsonArray();
            JsonArray maintains = SaleServer.array(s.data, "maintains");
            for (int i = 0; i < maintains.size(); i++) {
                JsonObject record = maintains.get(i).getAsJsonObject();
                if (!record.get("maintainerId").equals(call.user.get("userid"))
                        || !record.get("maintainTime").getAsString().startsWith(call.param("currDate", "-"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("firmId", record.get("firmId"));
                row.add("firmName", merchant(s, record.get("firmId").getAsString()).get("firmName"));
                row.addProperty("currMaintains", materialNames(s, record));
                // Earlier records of the same store are scanned in order, so the last of them, the
                // one just before this record, sets the previous materials and maintainer.
                for (int j = 0; j < i; j++) {
                    JsonObject earlier = maintains.get(j).getAsJsonObject();
                    if (earlier.get("firmId").equals(record.get("firmId"))) {
                        row.addProperty("lastMaintains", materialNames(s, earlier));
                        row.add("lastMaintainerName", earlier.get("maintainerName"));
                    }
                }
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("maintains", rows);
            return reply;
        });
        s.on("/partTime/maintainsHisList", call -> {
            // the store's maintenances up to the time given, latest first
            JsonArray rows = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "maintains")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("firmId").getAsString().equals(call.param("firmid", ""))
                        && record.get("maintainTime").getAsString().compareTo(call.param("fromTime", "")) <= 0) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"recordId", "firmId", "maintainerId", "maintainerName"}) {
                        row.add(key, record.get(key));
                    }
                    String time = record.get("maintainTime").getAsString();
                    // Needs at least 12 characters: yyyyMMddHHmm becomes yyyy-MM-dd HH:mm.
                    row.addProperty("maintainTime", time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8)
                            + " " + time.substring(8, 10) + ":" + time.substring(10, 12));
                    row.addProperty("total", record.getAsJsonArray("materials").size());
                    // Each match is put in front, so the list ends up in reverse data order, the
                    // latest first.
                    JsonArray latestFirst = new JsonArray();
                    latestFirst.add(row);
                    latestFirst.addAll(rows);
                    rows = latestFirst;
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("maintains", rows);
            return reply;
        });
        s.on("/partTime/maintainsHisDetail", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "maintains")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("recordId").getAsString().equals(call.param("recordId", ""))) {
                    for (JsonElement material : record.getAsJsonArray("materials")) {
                        JsonObject item = new JsonObject();
                        item.add("itemId", material.getAsJsonObject().get("itemId"));
                        item.addProperty("itemName", materialName(s, material.getAsJsonObject().get("itemId").getAsString()));
                        JsonArray urls = new JsonArray();
                        // imgs is a comma-separated string; an empty one gives a single empty url.
                        for (String url : material.getAsJsonObject().get("imgs").getAsString().split(",")) {
                            urls.add(url);
                        }
                        item.add("materialUrls", urls);
                        items.add(item);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("maintains", items);
            return reply;
        });
        s.on("/partTime/searchSurround", call -> {
            // Without a point the fallback is 0, 0, so distances are measured from there.
            double lat = Double.parseDouble(call.param("lat", "0"));
            double lng = Double.parseDouble(call.param("lng", "0"));
            java.util.List<JsonObject> shops = new java.util.ArrayList<JsonObject>();
            for (JsonElement element : s.data.getAsJsonArray("merchants")) {
                JsonObject m = element.getAsJsonObject();
                double meters = distance(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble());
                if (meters <= 5000) {
                    JsonObject shop = new JsonObject();
                    shop.add("id", m.get("firmId"));
                    shop.add("name", m.get("firmName"));
                    shop.add("address", m.get("address"));
                    // maintained today
                    boolean maintained = false;
                    for (JsonElement record : SaleServer.array(s.data, "maintains")) {
                        // Maintained today means a record whose time starts with today() with its
                        // dashes removed.
                        maintained |= record.getAsJsonObject().get("firmId").equals(m.get("firmId"))
                                && record.getAsJsonObject().get("maintainTime").getAsString().startsWith(SaleServer.today().replace("-", ""));
                    }
                    shop.addProperty("hasMaintained", maintained ? 1 : 0);
                    shop.addProperty("distance", Math.round(meters));
                    shops.add(shop);
                }
            }
            // Sorted on the rounded metres, nearest first.
            shops.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            JsonArray list = new JsonArray();
            shops.forEach(list::add);
            JsonObject reply = new JsonObject();
            reply.add("merchants", list);
            return reply;
        });
        s.on("/newDealList", call -> {
            // today's new deals of competitors in the user's city, by sea type (1 public, 2 own,
            // 3 others') and competitor
            int type = Integer.parseInt(call.param("type", "0"));
            String compete = call.param("compete", "0");
            JsonArray merchants = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("newDeals")) {
                JsonObject deal = element.getAsJsonObject();
                JsonObject m = merchant(s, deal.get("firmId").getAsString());
                // Only deals with daysAgo 0 in the city asked for count; type 0 and compete "0"
                // keep all.
                if (deal.get("daysAgo").getAsInt() == 0 && m.get("cityId").getAsString().equals(call.param("cityid", ""))
                        && (type == 0 || type == seaType(m, call)) && ("0".equals(compete) || deal.get("compete").getAsString().equals(compete))) {
                    // compete 1 picks the first name and 2 the second; any other value would fall
                    // outside the array.
                    merchants.add(opportunity(m, call, new String[]{"美团", "点评"}[deal.get("compete").getAsInt() - 1] + "新单"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("merchants", merchants);
            return reply;
        });
        s.on("/project/approvalList", call -> {
            // The LinkedHashMap keeps the types in the order first seen, one row per type.
            java.util.Map<String, JsonObject> rows = new java.util.LinkedHashMap<String, JsonObject>();
            for (JsonElement element : s.data.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (!message.get("userid").getAsString().equals(call.user.get("userid").getAsString())
                        || message.get("group").getAsInt() != 1) {
                    continue;
                }
                String type = message.get("type").getAsString();
                JsonObject row = rows.get(type);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("type", type);
                    row.addProperty("count", 0);
                    rows.put(type, row);
                }
                // Title and time are overwritten by each later message of the type, so the last
                // one's title shows; count adds only unhandled messages.
                row.add("title", message.get("title"));
                row.addProperty("noticeTime", SaleServer.today());
                row.addProperty("count", row.get("count").getAsInt() + (message.get("handled").getAsBoolean() ? 0 : 1));
            }
            JsonArray info = new JsonArray();
            rows.values().forEach(info::add);
            JsonObject reply = new JsonObject();
            reply.add("approvalInfo", info);
            return reply;
        });
        s.on("/distributeDeal", call -> {
            // the city's recommended stores, by district, type tag, top-level category (its place
            // in the catalog, 1 first) and keyword
            String district = call.param("districtId", "0");
            int type = Integer.parseInt(call.param("type", "0"));
            int category = Integer.parseInt(call.param("category", "0"));
            String keyword = call.param("keyword", "");
            JsonArray merchants = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("distributeDeals")) {
                JsonObject deal = element.getAsJsonObject();
                JsonObject m = merchant(s, deal.get("firmId").getAsString());
                // A district of "" or "0" keeps all; types is checked for the number as a JSON
                // primitive; an empty keyword matches every store because every string contains
                // "".
                if (m.get("cityId").getAsString().equals(call.param("cityid", ""))
                        && (district.isEmpty() || "0".equals(district) || deal.get("districtId").getAsString().equals(district))
                        && (type == 0 || deal.getAsJsonArray("types").contains(new com.google.gson.JsonPrimitive(type)))
                        && (category == 0 || category == topCategory(s, m))
                        && (m.get("firmName").getAsString().contains(keyword) || m.get("address").getAsString().contains(keyword))) {
                    merchants.add(opportunity(m, call, "商机推荐"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("merchants", merchants);
            return reply;
        });
        // cityId is read first, then cityid, for the two spellings callers use.
        s.on("/districts", call -> rowsWhere(s, "districts", "cityId", call.param("cityId", call.param("cityid", "")),
                "districtId", "districtName"));
        s.on("/usercity", call -> {
            JsonObject reply = new JsonObject();
            reply.add("cityId", call.user.get("cityid"));
            reply.add("cityName", call.user.get("cityName"));
            return reply;
        });
        s.on("/mallList", call -> {
            // the city's malls, nearest first
            double lat = Double.parseDouble(call.param("lat", "0"));
            double lng = Double.parseDouble(call.param("lng", "0"));
            java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
            for (JsonElement element : SaleServer.array(s.data, "malls")) {
                JsonObject mall = element.getAsJsonObject();
                if (mall.get("cityId").getAsString().equals(call.param("cityId", ""))) {
                    rows.add(mall);
                }
            }
            // Sorted by distance from the point (0, 0 when none is sent), nearest first; the reply
            // is a bare array with no paging.
            rows.sort(java.util.Comparator.comparingDouble(mall -> distance(lat, lng, mall.get("lat").getAsDouble(), mall.get("lng").getAsDouble())));
            JsonArray malls = new JsonArray();
            for (JsonObject mall : rows) {
                JsonObject row = new JsonObject();
                row.add("smId", mall.get("smId"));
                row.add("smName", mall.get("smName"));
                malls.add(row);
            }
            return malls;
        });
        s.on("/bizarea", call -> rowsWhere(s, "bizareas", "districtId", call.param("districtid", ""), "bizareaId", "bizareaName"));
        s.on("/autolocation", call -> {
            // the district of the business area nearest to the point in the city, and that area
            JsonObject nearest = nearestBizarea(s, call.param("cityid", ""),
                    Double.parseDouble(call.param("lat", "0")), Double.parseDouble(call.param("lng", "0")));
            // A city with no business areas gives code 6.
            if (nearest == null) {
                return new SaleServer.Reply(6, "该位置不在城市内");
            }
            JsonObject reply = new JsonObject();
            reply.add("districtID", nearest.get("districtId"));
            JsonArray ids = new JsonArray();
            ids.add(nearest.get("bizareaId"));
            reply.add("bizAreaIDs", ids);
            return reply;
        });
        s.on("/duplicate", call -> {
            java.util.List<String> ids = duplicates(s, call);
            JsonObject reply = new JsonObject();
            // duplicate is 1 when any store matched, with their ids joined by commas.
            reply.addProperty("duplicate", ids.isEmpty() ? 0 : 1);
            reply.addProperty("duplicateIds", String.join(",", ids));
            return reply;
        });
        s.on("/save", call -> {
            // A firmId other than "0" edits that store; no firmId falls back to "0" and creates a
            // new one.
            if (!call.param("firmId", "0").equals("0")) {
                // an edit or a report of a store
                JsonObject edited = merchant(s, call.param("firmId", ""));
                if (edited == null) {
                    return new SaleServer.Reply(2, "门店不存在");
                }
                // The name is rebuilt from merchant and branch, so a form that sends neither
                // leaves an empty name.
                edited.addProperty("firmName", fullName(call.param("customName", ""), call.param("subbranchName", "")));
                edited.addProperty("address", call.param("address", ""));
                keepPhonesAndImages(edited, call);
                keepMall(s, edited, call);
                keepDistrict(s, edited, call);
                keepChainAndHours(edited, call);
                // Each edit appends a change line with the editor's name and otherInfo, which
                // /firmChangeHistory lists.
                JsonArray changes = SaleServer.array(s.data, "changes");
                JsonObject change = new JsonObject();
                change.add("firmId", edited.get("firmId"));
                change.addProperty("text", call.user.get("name").getAsString() + "修改门店：" + call.param("otherInfo", ""));
                change.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date()));
                changes.add(change);
                s.data.add("changes", changes);
                JsonObject reply = new JsonObject();
                reply.addProperty("result", 0);
                reply.addProperty("snapshotFirmId", Long.parseLong(call.param("firmId", "0")));
                reply.addProperty("duplicateIds", call.param("duplicateIds", ""));
                return reply;
            }
            // A new store that duplicates another is refused unless isAppeal is "true"; an
            // appealed one is saved like any other.
            if (!duplicates(s, call).isEmpty() && !"true".equals(call.param("isAppeal", ""))) {
                return new SaleServer.Reply(7, "疑似重复门店，请提出申诉");
            }
            JsonArray merchants = s.data.getAsJsonArray("merchants");
            JsonObject m = new JsonObject();
            // New ids run from 80001: with 40 stores the next is 80041.
            m.addProperty("firmId", 80000 + merchants.size() + 1);
            m.addProperty("firmName", fullName(call.param("customName", ""), call.param("subbranchName", "")));
            m.add("salerId", call.user.get("userid"));
            m.addProperty("cityId", Long.parseLong(call.param("cityId", "0")));
            m.addProperty("lat", Double.parseDouble(call.param("lat", "0")));
            m.addProperty("lng", Double.parseDouble(call.param("lng", "0")));
            m.addProperty("address", call.param("address", ""));
            String category = "";
            JsonArray nodes = new JsonArray();
            // The catalog is flattened, tops first then their children, so categoryList[0].id may
            // name either level; the last matching node wins and no match leaves an empty
            // category.
            for (JsonElement top : s.data.getAsJsonArray("catalog")) {
                nodes.add(top);
                nodes.addAll(top.getAsJsonObject().getAsJsonArray("childNodes"));
            }
            for (JsonElement node : nodes) {
                if (node.getAsJsonObject().get("id").getAsString().equals(call.param("categoryList[0].id", ""))) {
                    category = node.getAsJsonObject().get("text").getAsString();
                }
            }
            m.addProperty("category", category);
            // A new store starts with zero figures, so the performance endpoints and successCases
            // leave it out of turnover.
            for (String zero : new String[]{"yesterdayTurnover", "monthTurnover", "commission", "onlineDeals", "payByCard"}) {
                m.addProperty(zero, 0);
            }
            m.addProperty("onlineSince", "");
            m.addProperty("payInShop", false);
            keepPhonesAndImages(m, call);
            keepMall(s, m, call);
            keepDistrict(s, m, call);
            keepChainAndHours(m, call);
            merchants.add(m);
            JsonObject reply = new JsonObject();
            reply.add("snapshotFirmId", m.get("firmId"));
            return reply;
        });
        s.on("/getIPanguToken", call -> {
            JsonObject reply = new JsonObject();
            // The token is a fresh ticket for the calling user.
            reply.addProperty("token", s.newTicket(call.user));
            return reply;
        });
        s.on("/poiPerformance", call -> poiPerformance(s, call));
        s.on("/dealPerformance", call -> {
            String online = call.param("isonline", "0");
            java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
            for (JsonObject deal : mine(s, call, "deals")) {
                JsonObject m = merchant(s, deal.get("firmId").getAsString());
                boolean isOnline = deal.get("online").getAsBoolean();
                // isonline "1" keeps online deals only, "2" offline ones only, others all.
                if (("1".equals(online) && !isOnline) || ("2".equals(online) && isOnline)) {
                    continue;
                }
                double money = deal.get("salesVolume").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("dealId", deal.get("dealId").getAsString());
                row.add("minTitle", deal.get("name"));
                row.addProperty("onlinePoiCount", isOnline ? 1 : 0);
                row.addProperty("onlineStatus", isOnline ? 1 : 0);
                row.add("buyCount", deal.get("salesCount"));
                row.addProperty("refundCount", 0);
                row.add("certCount", deal.get("salesCount"));
                row.addProperty("certMoney", money(money));
                row.addProperty("subsidyMoney", money(0));
                // Gross profit is sales times the store's commission: 1000 at 0.05 gives "50.00",
                // and the ratio percent(0.05, 1) gives "5.0%".
                row.addProperty("certGrossProfit", money(money * m.get("commission").getAsDouble()));
                row.addProperty("grossProfitRatio", percent(m.get("commission").getAsDouble(), 1));
                row.add("categoryName", m.get("category"));
                rows.add(row);
            }
            return perfReply(call, rows, "deals", "1".equals(call.params.get("sort")) ? "buyCount" : "certMoney");
        });
        s.on("/valueCardPerformance", call -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
            for (JsonObject card : mine(s, call, "valueCards")) {
                JsonObject row = new JsonObject();
                row.addProperty("dealId", card.get("dealId").getAsString());
                row.add("minTitle", card.get("title"));
                row.addProperty("marketPrice", money(card.get("marketPrice").getAsDouble()));
                row.add("buyCount", card.get("buyCount"));
                // certMoney is price times count: 12.5 times 4 gives "50.00".
                row.addProperty("certMoney", money(card.get("marketPrice").getAsDouble() * card.get("buyCount").getAsInt()));
                rows.add(row);
            }
            return perfReply(call, rows, "valueCards", "1".equals(call.params.get("sort")) ? "certMoney" : "buyCount");
        });
        s.on("/payInShopPerformance", call -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
            for (JsonObject deal : mine(s, call, "payInShop")) {
                JsonObject m = merchant(s, deal.get("firmId").getAsString());
                double money = deal.get("certMoney").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("dealId", deal.get("dealId").getAsString());
                row.add("minTitle", deal.get("title"));
                row.add("category", m.get("category"));
                row.addProperty("certMoney", money(money));
                row.addProperty("certGrossProfit", money(money * m.get("commission").getAsDouble()));
                row.addProperty("grossProfitRatio", percent(m.get("commission").getAsDouble(), 1));
                row.add("onlineSince", deal.get("onlineSince"));
                rows.add(row);
            }
            // With sort 1 the largest certMoney comes first; otherwise onlineSince, compared as
            // text, latest first.
            return perfReply(call, rows, "payInShop", "1".equals(call.params.get("sort")) ? "certMoney" : "onlineSince");
        });
        // Kept in a local so /getRejectFirm can run the same code.
        SaleServer.Handler firmDetail = call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonObject firm = storeFacts(s, m);
            String saler = m.get("salerId").getAsString();
            // 0 for a public store; a salerId that is not a number throws.
            firm.addProperty("salerId", saler.isEmpty() ? 0 : Integer.parseInt(saler));
            // the merchant and its branch, and what the edit form starts from
            String[] names = m.get("firmName").getAsString().split("[()]");
            firm.addProperty("customName", names[0]);
            firm.addProperty("subbranchName", names.length > 1 ? names[1] : "");
            // Stored values win; otherwise a store with a branch gets businessType 1 and
            // customLevel 2, one without gets 3 and 0.
            firm.addProperty("businessType", m.has("businessType") ? m.get("businessType").getAsInt() : names.length > 1 ? 1 : 3);
            firm.addProperty("customLevel", m.has("customLevel") ? m.get("customLevel").getAsInt() : names.length > 1 ? 2 : 0);
            firm.addProperty("smId", m.has("smId") ? m.get("smId").getAsLong() : 0);
            firm.add("smName", m.get("smName"));
            firm.add("storefrontImageURLs", SaleServer.array(m, "images"));
            // The tree holds the store's category only when it is a child node, with its parent.
            JsonArray tree = new JsonArray();
            for (JsonElement top : s.data.getAsJsonArray("catalog")) {
                for (JsonElement node : top.getAsJsonObject().getAsJsonArray("childNodes")) {
                    if (node.getAsJsonObject().get("text").equals(m.get("category"))) {
                        JsonObject parent = new JsonObject();
                        parent.add("id", top.getAsJsonObject().get("id"));
                        parent.add("name", top.getAsJsonObject().get("text"));
                        JsonObject child = new JsonObject();
                        child.add("id", node.getAsJsonObject().get("id"));
                        child.add("name", node.getAsJsonObject().get("text"));
                        JsonArray children = new JsonArray();
                        children.add(child);
                        parent.add("childNodes", children);
                        tree.add(parent);
                    }
                }
            }
            firm.add("categoryTreeList", tree);
            // A stored firmType wins; otherwise 1 public, 2 the caller's own, 3 another sales
            // person's, the same rule as seaType.
            firm.addProperty("firmType", m.has("firmType") ? m.get("firmType").getAsInt()
                    : saler.isEmpty() ? 1 : saler.equals(call.user.get("userid").getAsString()) ? 2 : 3);
            // a store of the independent pool can be grabbed
            firm.addProperty("canGrab", m.has("firmType") ? 1 : 0);
            firm.addProperty("qualificationStatus", m.has("qualificationStatus") ? m.get("qualificationStatus").getAsInt() : 0);
            firm.addProperty("turnover", m.get("monthTurnover").getAsDouble());
            firm.addProperty("bnuoDealsNum", m.get("onlineDeals").getAsInt());
            // Only a public store can be owned, the same test /own applies.
            firm.addProperty("canOwn", saler.isEmpty() ? 1 : 0);
            boolean visited = false;
            for (JsonElement visit : SaleServer.array(s.data, "visits")) {
                visited |= visit.getAsJsonObject().get("firmId").equals(m.get("firmId"));
            }
            firm.addProperty("hasVisitHistory", visited);
            // The store has cases when another store of its category has turnover.
            firm.addProperty("haveSuccessfulCases", successCases(s, m).size() > 0 ? 1 : 0);
            return firm;
        };
        s.on("/detail", firmDetail);
        s.on("/getRejectFirm", call -> {
            // the rejected store, as its edit form starts from it
            call.params.put("firmId", call.param("poiFirmId", ""));
            Object firm = firmDetail.handle(call);
            // An error Reply passes through unchanged.
            if (firm instanceof JsonObject) {
                ((JsonObject) firm).addProperty("reviewing", 0);
            }
            return firm;
        });
        s.on("/project/detail", call -> {
            for (JsonElement element : s.data.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("id").getAsString().equals(call.param("itemid", "")) && message.get("userid").equals(call.user.get("userid"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("format", "HTML");
                    reply.addProperty("content", "<h3>" + message.get("title").getAsString() + "</h3><p>" + message.get("content").getAsString() + "</p>");
                    // hasreplied mirrors whether the message is handled.
                    reply.add("hasreplied", message.get("handled"));
                    return reply;
                }
            }
            return new SaleServer.Reply(2, "消息不存在");
        });
        s.on("/visit/contactlist", call -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement contact : SaleServer.array(s.data, "contacts")) {
                if (contact.getAsJsonObject().get("firmId").getAsString().equals(call.param("firmid", ""))) {
                    contacts.add(contact);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("contacts", contacts);
            return reply;
        });
        // A fresh object has no id, so saveContact adds it as a new contact.
        s.on("/visit/addcontact", call -> saveContact(s, call, new JsonObject()));
        s.on("/visit/editcontact", call -> {
            JsonObject contact = contact(s, call);
            return contact == null ? new SaleServer.Reply(8, "联系人不存在") : saveContact(s, call, contact);
        });
        s.on("/visit/deletecontact", call -> {
            JsonObject contact = contact(s, call);
            if (contact == null) {
                return new SaleServer.Reply(8, "联系人不存在");
            }
            // Removed by JSON equality, so the first equal contact goes.
            SaleServer.array(s.data, "contacts").remove(contact);
            return new JsonObject();
        });
        s.on("/setfeedback", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonArray feedback = SaleServer.array(s.data, "feedback");
            JsonObject row = new JsonObject();
            row.add("firmId", m.get("firmId"));
            row.add("userid", call.user.get("userid"));
            row.addProperty("type", call.param("feedBackType", ""));
            row.addProperty("comment", call.param("feedBackComment", ""));
            feedback.add(row);
            s.data.add("feedback", feedback);
            // The reply is the count of all feedback rows, as a string.
            return String.valueOf(feedback.size());
        });
        s.on("/dealDetail", call -> {
            JsonArray online = new JsonArray();
            JsonArray history = new JsonArray();
            for (JsonElement element : SaleServer.array(s.data, "deals")) {
                // A copy, so year and detail are never written into the stored deal.
                JsonObject deal = element.getAsJsonObject().deepCopy();
                if (deal.get("firmId").getAsString().equals(call.param("firmId", ""))) {
                    // The year is the first four characters of startTime.
                    deal.addProperty("year", deal.get("startTime").getAsString().substring(0, 4));
                    // the deal's page on this machine
                    deal.addProperty("detail", s.baseUrl() + "/deals/" + deal.get("dealId").getAsString());
                    (deal.get("online").getAsBoolean() ? online : history).add(deal);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("onlineDeals", online);
            reply.add("historyDeals", history);
            return reply;
        });
        s.on("/firmChangeHistory", call -> {
            JsonObject reply = new JsonObject();
            reply.add("changeRecords", rowsWhere(s, "changes", "firmId", call.param("firmId", ""), "text", "time"));
            return reply;
        });
        s.on("/grabIs", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            // Only stores with a firmType can be grabbed.
            if (m == null || !m.has("firmType")) {
                return new SaleServer.Reply(3, "该门店不能抢单");
            }
            // Dropping firmType makes firmDetail show canGrab 0 and compute firmType from salerId,
            // which is now the caller, giving 2.
            m.remove("firmType");
            m.addProperty("salerId", call.user.get("userid").getAsString());
            return new JsonObject();
        });
        s.on("/deal/flows", call -> {
            // the store's monthly flows by platform, grouped by year, the latest first
            java.util.Map<String, JsonArray> years = new java.util.TreeMap<String, JsonArray>(java.util.Collections.reverseOrder());
            java.util.List<JsonObject> flows = new java.util.ArrayList<JsonObject>();
            SaleServer.array(s.data, "flows").forEach(flow -> flows.add(flow.getAsJsonObject()));
            // Months are sorted as text, descending; with "yyyy-MM" months, substring(5) is the
            // month and substring(0, 4) the year.
            flows.sort((a, b) -> b.get("month").getAsString().compareTo(a.get("month").getAsString()));
            for (JsonObject flow : flows) {
                if (!flow.get("firmId").getAsString().equals(call.param("firmid", ""))) {
                    continue;
                }
                JsonObject month = new JsonObject();
                month.addProperty("month", flow.get("month").getAsString().substring(5));
                JsonArray contents = new JsonArray();
                for (JsonElement line : flow.getAsJsonArray("contents")) {
                    JsonObject content = new JsonObject();
                    content.add("content", line);
                    contents.add(content);
                }
                month.add("contents", contents);
                JsonObject sums = new JsonObject();
                double total = 0;
                // Each platform's flow is formatted and summed: 100.5, 200 and 0 give "300.50" in
                // total.
                for (String platform : new String[]{"meituan", "dianping", "nuomi"}) {
                    sums.addProperty(platform + "Flows", money(flow.get(platform).getAsDouble()));
                    total += flow.get(platform).getAsDouble();
                }
                sums.addProperty("totalFlows", money(total));
                month.add("monthFlows", sums);
                years.computeIfAbsent(flow.get("month").getAsString().substring(0, 4), y -> new JsonArray()).add(month);
            }
            JsonArray list = new JsonArray();
            years.forEach((year, months) -> {
                JsonObject row = new JsonObject();
                row.addProperty("year", year + "年");
                row.add("months", months);
                list.add(row);
            });
            JsonObject turnover = new JsonObject();
            turnover.add("years", list);
            JsonObject reply = new JsonObject();
            reply.add("turnover", turnover);
            return reply;
        });
        s.on("/own", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            // Only a public store, whose salerId is empty, can be claimed.
            if (m == null || !m.get("salerId").getAsString().isEmpty()) {
                return new SaleServer.Reply(3, "该门店不在公海，不能认领");
            }
            m.addProperty("salerId", call.user.get("userid").getAsString());
            return new JsonObject();
        });
        s.on("/performanceDetail", call -> performance(s, call.user));
        s.on("/project/countDetail", call -> countDetail(s, call.user));
        // New deals counted for today; count dates each deal as today minus its daysAgo.
        s.on("/numOfNewDeal", call -> count(s, "newDealNum", "newDeals", call.params.get("cityid"),
                new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new java.util.Date())));
        s.on("/numOfDistribute", call -> count(s, "distributeNum", "distributeDeals", call.params.get("cityid"), call.params.get("selectDate")));
        s.on("/allcities", call -> s.data.get("cities"));
        s.on("/catalog", call -> s.data.get("catalog"));
        s.on("/setting/onstart", call -> {
            JsonObject reply = new JsonObject();
            reply.add("configs", s.data.get("configs"));
            return reply;
        });
        s.on("/update", call -> {
            String latest = s.data.get("latestVersion").getAsString();
            JsonObject info = new JsonObject();
            // hasnew when the latest version is above the app's sv.
            info.addProperty("hasnew", compareVersions(latest, call.param("sv", "0")) > 0);
            info.addProperty("version", latest);
            info.addProperty("desc", s.data.get("latestVersionDesc").getAsString());
            // the release's file: a plain stand-in for the package, named by its version
            byte[] file = s.files.computeIfAbsent("app-" + latest + ".apk", name -> name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            info.addProperty("file", s.baseUrl() + "/files/app-" + latest + ".apk");
            // MessageDigest.getInstance throws a checked exception, so the handler type must allow
            // one. The digest is written as 32 hex digits, zero padded.
            info.addProperty("md5sum", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(file))));
            info.addProperty("filesize", file.length);
            // versions below the data's minimum must update
            info.addProperty("force", compareVersions(call.param("sv", "0"), s.data.get("minVersion").getAsString()) < 0 ? 1 : 0);
            info.addProperty("interval", 24);
            return info;
        });
        s.on("/push/binding", call -> {
            // Written into the user object of the call; bdchannelid falls back to empty and
            // usingpush to "0".
            call.user.addProperty("bdchannelid", call.param("bdchannelid", ""));
            call.user.addProperty("usingpush", call.param("usingpush", "0"));
            return new JsonObject();
        });
        s.on("/push/unbinding", call -> {
            call.user.remove("bdchannelid");
            call.user.remove("usingpush");
            return new JsonObject();
        });
        s.on("/brand/search", call -> {
            int page = Integer.parseInt(call.param("page", "0"));
            int count = Integer.parseInt(call.param("count", "20"));
            JsonArray brands = new JsonArray();
            int found = 0;
            for (JsonElement brand : SaleServer.array(s.data, "brands")) {
                // found is raised for every match, so total counts all matches; rows are taken
                // from match index page*count on until count are held. With page 1 and count 20,
                // matches 21 to 40 are returned.
                if (brand.getAsJsonObject().get("name").getAsString().contains(call.param("keyword", "")) && found++ >= page * count
                        && brands.size() < count) {
                    brands.add(brand);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("brands", brands);
            reply.addProperty("total", found);
            return reply;
        });
        s.on("/qulification/getIndustryQualificationType", call -> {
            JsonObject reply = new JsonObject();
            reply.add("industryTypes", s.data.get("industryTypes"));
            return reply;
        });
        s.on("/qulification/getFirmQualification", call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            if (m == null || !m.has("qualification")) {
                return new SaleServer.Reply(2, "资质不存在");
            }
            JsonObject qualification = m.getAsJsonObject("qualification").deepCopy();
            qualification.add("firmid", m.get("firmId"));
            return qualification;
        });
        s.on("/qulification/addQualification", call -> {
            JsonObject m = merchant(s, call.param("firmid", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonObject qualification = new JsonObject();
            // the business licence is required, the industry licence optional
            for (String key : new String[]{"businessImageUrls", "businessLicenceName", "owner", "businessLicenceCode", "businessAddress"}) {
                // The first empty required field returns the error before anything is stored on
                // the store.
                if (call.param(key, "").isEmpty()) {
                    return new SaleServer.Reply(3, "请填写完整的营业执照信息");
                }
                qualification.addProperty(key, call.param(key, ""));
            }
            for (String key : new String[]{"industryImageUrls", "industryName", "industryCode", "allows"}) {
                qualification.addProperty(key, call.param(key, ""));
            }
            String type = call.param("industryType", "");
            // An empty industryType is stored as -1.
            qualification.addProperty("industryType", type.isEmpty() ? -1 : Integer.parseInt(type));
            m.add("qualification", qualification);
            // Status 2 is the third of the qualification texts /mine/myprivatesea shows.
            m.addProperty("qualificationStatus", 2);
            return new JsonObject();
        });
        s.on("/material/getFirmList", call -> {
            // Forces the own-sea search, as /mine/myprivatesea does.
            call.params.put("type", "2");
            return surround(s, call);
        });
        s.on("/material/getFirmDetail", call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            if (m == null) {
                return new SaleServer.Reply(2, "门店不存在");
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"firmId", "firmName", "lat", "lng", "address"}) {
                detail.add(key, m.get(key));
            }
            return detail;
        });
        s.on("/material/submitMaterials", call -> {
            JsonObject m = merchant(s, call.param("firmId", ""));
            String code = call.param("code", "");
            if (m == null || code.isEmpty()) {
                return new SaleServer.Reply(2, "门店或物料码有误");
            }
            // Each submitted code is appended to the store's list, duplicates included.
            JsonArray codes = SaleServer.array(m, "materialCodes");
            codes.add(code);
            m.add("materialCodes", codes);
            return new JsonObject();
        });
        s.on("/uploadimg", call -> {
            // call.user is checked here, while most handlers read it directly.
            if (call.user == null) {
                return new SaleServer.Reply(100, "登录已过期，请重新登录");
            }
            JsonArray pics = new JsonArray();
            for (String url : store(s, call)) {
                JsonObject pic = new JsonObject();
                // the file's name as sent, by which the app tells its photos apart
                pic.addProperty("key", url.substring(url.lastIndexOf('/') + 1).split("-", 2)[1]);
                pic.addProperty("picUrl", url);
                pic.addProperty("smallPicUrl", url);
                pics.add(pic);
            }
            return pics;
        });
        s.on("/ticket/file/bceupload", call -> {
            if (call.user == null) {
                return new SaleServer.Reply(100, "登录已过期，请重新登录");
            }
            JsonArray stored = new JsonArray();
            for (String url : store(s, call)) {
                JsonObject file = new JsonObject();
                // Unlike /uploadimg, the name keeps the random prefix.
                file.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
                file.addProperty("url", url);
                stored.add(file);
            }
            JsonObject reply = new JsonObject();
            reply.add("filesStr", stored);
            return reply;
        });
    }

    private static java.util.List<String> store(SaleServer s, SaleServer.Call call) {
        java.util.List<String> urls = new java.util.ArrayList<String>();
        for (Map.Entry<String, byte[]> part : call.fileParts.entrySet()) {
            // The UUID's own dashes are removed, so the first dash of the key separates it from
            // the part name after that part's first dash; a part name without a dash is kept
            // whole, because indexOf gives -1 and the cut starts at 0.
            String key = UUID.randomUUID().toString().replace("-", "") + "-" + part.getKey().substring(part.getKey().indexOf('-') + 1);
            s.files.put(key, part.getValue());
            urls.add(s.baseUrl() + "/files/" + key);
        }
        return urls;
    }

    /** The user's figures, summed over the merchants the user owns and over the user's group. */
    private static JsonObject performance(SaleServer s, JsonObject user) {
        String userid = user.get("userid").getAsString();
        String group = user.get("groupName").getAsString();
        // The month as yyyy-MM; newOnline counts stores whose onlineSince starts with it.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Calendar.getInstance().getTime());
        double day = 0, dayProfit = 0, monthly = 0, monthlyProfit = 0, card = 0, teamMonthly = 0, teamProfit = 0;
        int deals = 0, online = 0, newOnline = 0, payInShop = 0, cardFirms = 0;
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            JsonObject m = element.getAsJsonObject();
            // Team sums take every store whose sales person is in the group, the user's own stores
            // included.
            JsonObject saler = s.findUser(m.get("salerId").getAsString());
            double rate = m.get("commission").getAsDouble();
            if (saler != null && saler.get("groupName").getAsString().equals(group)) {
                teamMonthly += m.get("monthTurnover").getAsDouble();
                teamProfit += m.get("monthTurnover").getAsDouble() * rate;
            }
            if (!m.get("salerId").getAsString().equals(userid)) {
                continue;
            }
            day += m.get("yesterdayTurnover").getAsDouble();
            dayProfit += m.get("yesterdayTurnover").getAsDouble() * rate;
            monthly += m.get("monthTurnover").getAsDouble();
            monthlyProfit += m.get("monthTurnover").getAsDouble() * rate;
            deals += m.get("onlineDeals").getAsInt();
            // A store is online when it has at least one online deal.
            if (m.get("onlineDeals").getAsInt() > 0) {
                online++;
                newOnline += m.get("onlineSince").getAsString().startsWith(month) ? 1 : 0;
            }
            payInShop += m.get("payInShop").getAsBoolean() ? 1 : 0;
            cardFirms += m.get("payByCard").getAsDouble() > 0 ? 1 : 0;
            card += m.get("payByCard").getAsDouble();
        }
        // The group's targets must exist; their performance and profit feed the completion
        // percentages.
        JsonObject target = s.data.getAsJsonObject("groupTargets").getAsJsonObject(group);
        Calendar yesterday = Calendar.getInstance();
        // The daily figures are labelled with yesterday's date.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());

        JsonObject daily = new JsonObject();
        daily.addProperty("performanceDay", money(day));
        daily.addProperty("profitDay", money(dayProfit));
        daily.addProperty("onlineDealCount", String.valueOf(deals));
        daily.addProperty("onlineFirmCount", String.valueOf(online));
        daily.addProperty("performanceDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()));
        daily.addProperty("updateTime", now);
        JsonObject personal = new JsonObject();
        personal.addProperty("performanceMonthly", money(monthly));
        personal.addProperty("profitMonthly", money(monthlyProfit));
        personal.addProperty("newOnlineFirmCount", String.valueOf(newOnline));
        personal.addProperty("onlinePayInShopFrimCount", String.valueOf(payInShop));
        personal.addProperty("payByCardFirmCount", String.valueOf(cardFirms));
        personal.addProperty("payByCardperformance", money(card));
        personal.addProperty("updateTime", now);
        JsonObject team = new JsonObject();
        team.addProperty("teamPerformanceMonthly", money(teamMonthly));
        // Completion is the share of the target: 45000 of 100000 gives "45.0%".
        team.addProperty("performanceCompletion", percent(teamMonthly, target.get("performance").getAsDouble()));
        team.addProperty("teamProfitMonthly", money(teamProfit));
        team.addProperty("profitCompletion", percent(teamProfit, target.get("profit").getAsDouble()));
        team.addProperty("updateTime", now);
        JsonObject stats = new JsonObject();
        stats.add("personalYesterday", daily);
        stats.add("personalMonthly", personal);
        stats.add("teamMonthly", team);
        return stats;
    }

    /**
     * Merchants near the given point, nearest first (sort 1: the user's latest visited first), kept
     * by keyword (name or address), top-level category (its place in the catalog, 1 first; 0 all)
     * and sea type (1 public, 2 the user's own, 3 other sales people's, else all), one page of them.
     */
    private static JsonObject surround(SaleServer s, SaleServer.Call call) {
        double lat = Double.parseDouble(call.param("lat", "0"));
        double lng = Double.parseDouble(call.param("lng", "0"));
        String keyword = call.param("keyword", "");
        int type = Integer.parseInt(call.param("type", "0"));
        String userid = call.user.get("userid").getAsString();
        java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
        // Keyed by identity because JsonObject equality compares contents, so two rows with equal
        // contents would share one entry in a HashMap.
        java.util.Map<JsonObject, Integer> lastVisit = new java.util.IdentityHashMap<JsonObject, Integer>();
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            JsonObject m = element.getAsJsonObject();
            String saler = m.get("salerId").getAsString();
            // Type 1 keeps public stores, 2 the caller's, 3 other sales people's; any other value
            // keeps all.
            boolean typeMatches = type == 1 ? saler.isEmpty() : type == 2 ? saler.equals(userid)
                    : type == 3 ? !saler.isEmpty() && !saler.equals(userid) : true;
            int category = Integer.parseInt(call.param("category", "0"));
            if (typeMatches && (category == 0 || category == topCategory(s, m))
                    && (m.get("firmName").getAsString().contains(keyword) || m.get("address").getAsString().contains(keyword))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"firmId", "firmName", "address", "category", "smName"}) {
                    row.add(key, m.get(key));
                }
                row.addProperty("salerId", saler.isEmpty() ? 0 : Integer.parseInt(saler));
                row.addProperty("source", saler.isEmpty() ? 1 : 2);
                row.addProperty("sourceStr", saler.isEmpty() ? "公海" : saler.equals(userid) ? "我的私海" : "他人私海");
                row.addProperty("distance", Math.round(distance(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble())));
                row.addProperty("turnover", m.get("monthTurnover").getAsDouble());
                // Integer.MAX_VALUE marks a store never visited by the user, so with sort 1 it
                // comes last.
                int visited = Integer.MAX_VALUE;
                for (JsonElement visit : SaleServer.array(s.data, "visits")) {
                    if (visit.getAsJsonObject().get("firmId").equals(m.get("firmId")) && visit.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                        visited = Math.min(visited, visit.getAsJsonObject().get("daysAgo").getAsInt());
                    }
                }
                row.addProperty("todayDeal", 0);
                int feedback = 0;
                for (JsonElement given : SaleServer.array(s.data, "feedback")) {
                    feedback += given.getAsJsonObject().get("firmId").equals(m.get("firmId")) ? 1 : 0;
                }
                row.addProperty("businessFeedbackNum", feedback);
                lastVisit.put(row, visited);
                found.add(row);
            }
        }
        // Sorted by distance first; List.sort is stable, so the second sort by last visit keeps
        // stores with equal days in distance order.
        found.sort(java.util.Comparator.comparingLong((JsonObject row) -> row.get("distance").getAsLong()));
        if ("1".equals(call.params.get("sort"))) {
            found.sort(java.util.Comparator.comparingInt(lastVisit::get));
        }
        int count = Integer.parseInt(call.param("count", "20"));
        // The start is clamped to the size: 45 stores, page 2 and count 20 give rows 40 to 44;
        // page 3 starts at 45 and gives none. total is always the full count.
        int from = Math.min(found.size(), Integer.parseInt(call.param("page", "0")) * count);
        JsonArray page = new JsonArray();
        found.subList(from, Math.min(found.size(), from + count)).forEach(page::add);
        JsonObject reply = new JsonObject();
        reply.add("merchants", page);
        reply.addProperty("total", found.size());
        reply.addProperty("todayDealAmount", 0);
        return reply;
    }

    /**
     * The month's figures of each of the user's merchants: isonline 1 keeps those with deals
     * online, 2 those without; sort 0 by consumption, 1 by gross profit, largest first.
     */
    private static JsonObject poiPerformance(SaleServer s, SaleServer.Call call) {
        String online = call.param("isonline", "0");
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            JsonObject m = element.getAsJsonObject();
            boolean isOnline = m.get("onlineDeals").getAsInt() > 0;
            if (!m.get("salerId").getAsString().equals(call.user.get("userid").getAsString())
                    || ("1".equals(online) && !isOnline) || ("2".equals(online) && isOnline)) {
                continue;
            }
            double money = m.get("monthTurnover").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("poiId", m.get("firmId").getAsString());
            row.addProperty("poiName", m.get("firmName").getAsString());
            row.addProperty("poiOnlineStatus", isOnline ? 1 : 0);
            row.addProperty("categoryName", m.get("category").getAsString());
            row.addProperty("certMoney", money(money));
            row.addProperty("certGrossProfit", money(money * m.get("commission").getAsDouble()));
            row.addProperty("grossProfitRatio", percent(m.get("commission").getAsDouble(), 1));
            // poiType is copied as stored, JSON null when absent.
            row.add("poiType", m.get("poiType"));
            java.util.StringJoiner deals = new java.util.StringJoiner(",");
            for (JsonElement deal : SaleServer.array(s.data, "deals")) {
                if (deal.getAsJsonObject().get("firmId").equals(m.get("firmId"))) {
                    deals.add(deal.getAsJsonObject().get("dealId").getAsString());
                }
            }
            // The ids of all the store's deals, joined by commas.
            row.addProperty("linkedDealIds", deals.toString());
            rows.add(row);
        }
        return perfReply(call, rows, "pois", "1".equals(call.params.get("sort")) ? "certGrossProfit" : "certMoney");
    }

    /** The rows of the list in data whose store is the user's. */
    private static java.util.List<JsonObject> mine(SaleServer s, SaleServer.Call call, String list) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonElement element : SaleServer.array(s.data, list)) {
            // Each row's store must exist.
            JsonObject m = merchant(s, element.getAsJsonObject().get("firmId").getAsString());
            if (m.get("salerId").getAsString().equals(call.user.get("userid").getAsString())) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A performance list: the rows whose name holds the keyword, the highest (or latest) of the sort key first. */
    private static JsonObject perfReply(SaleServer.Call call, java.util.List<JsonObject> rows, String key, String sortKey) {
        String keyword = call.param("keyword", "");
        JsonArray list = new JsonArray();
        rows.stream().filter(row -> (row.has("poiName") ? row.get("poiName") : row.get("minTitle")).getAsString().contains(keyword))
                .sorted((a, b) -> b.get(sortKey).getAsString().matches("[0-9.]+")
                        ? Double.compare(b.get(sortKey).getAsDouble(), a.get(sortKey).getAsDouble())
                        : b.get(sortKey).getAsString().compareTo(a.get(sortKey).getAsString()))
                .forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add(key, list);
        reply.addProperty("updateDate", SaleServer.today());
        return reply;
    }

    /** Opens a visit record for the store (or goes on with the one given), with the store's position. */
    private static Object startVisit(SaleServer s, SaleServer.Call call, String firmId, String recordId) {
        JsonObject m = merchant(s, firmId);
        if (m == null) {
            return new SaleServer.Reply(4, "门店不存在");
        }
        JsonArray started = SaleServer.array(s.data, "startedVisits");
        JsonObject visit = new JsonObject();
        // A new id is 9000 plus stored and started visits plus one: 3 visits and 1 started give
        // 9005. A recordId given must parse as a long.
        visit.addProperty("recordId", "-1".equals(recordId)
                ? 9000 + SaleServer.array(s.data, "visits").size() + started.size() + 1 : Long.parseLong(recordId));
        visit.add("userid", call.user.get("userid"));
        visit.add("firmId", m.get("firmId"));
        started.add(visit);
        s.data.add("startedVisits", started);
        JsonObject reply = new JsonObject();
        reply.add("recordId", visit.get("recordId"));
        // in the units the app sends its own position: degrees times 10000
        reply.addProperty("lat", (long) (m.get("lat").getAsDouble() * 10000));
        reply.addProperty("lng", (long) (m.get("lng").getAsDouble() * 10000));
        return reply;
    }

    /**
     * The user's visits (dated by how many days ago they were) in the month asked for (yyyyMM), a
     * section per day, latest day first.
     */
    private static JsonObject recordsMonthly(SaleServer s, SaleServer.Call call) {
        String month = call.param("month", "");
        // The reverse TreeMap on yyyy-MM-dd keys puts the latest day first.
        java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<String, JsonObject>(java.util.Collections.reverseOrder());
        int all = 0, valid = 0;
        for (JsonElement element : SaleServer.array(s.data, "visits")) {
            JsonObject visit = element.getAsJsonObject();
            Calendar when = Calendar.getInstance();
            when.add(Calendar.DAY_OF_MONTH, -visit.get("daysAgo").getAsInt());
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(when.getTime());
            if (!visit.get("userid").getAsString().equals(call.user.get("userid").getAsString())
                    || !date.replace("-", "").startsWith(month)) {
                continue;
            }
            JsonObject day = days.get(date);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("day", date);
                day.addProperty("visitCount", 0);
                day.addProperty("validVisitCount", 0);
                day.add("visitRecords", new JsonArray());
                days.put(date, day);
            }
            JsonObject merchant = merchant(s, visit.get("firmId").getAsString());
            JsonObject record = new JsonObject();
            record.add("recordId", visit.get("recordId"));
            record.add("valid", visit.get("valid"));
            record.addProperty("source", 2);
            record.addProperty("firmName", merchant == null ? "" : merchant.get("firmName").getAsString());
            // the app names the progress from its options by id
            record.addProperty("visitProgress", progressId(s, visit.get("progress").getAsString()));
            day.getAsJsonArray("visitRecords").add(record);
            day.addProperty("visitCount", day.get("visitCount").getAsInt() + 1);
            // valid is 0 or 1, so adding it counts the valid visits.
            day.addProperty("validVisitCount", day.get("validVisitCount").getAsInt() + visit.get("valid").getAsInt());
            all++;
            valid += visit.get("valid").getAsInt();
        }
        JsonArray daily = new JsonArray();
        days.values().forEach(daily::add);
        JsonObject reply = new JsonObject();
        reply.add("recordsDaily", daily);
        reply.addProperty("visitCount", all);
        reply.addProperty("validVisitCount", valid);
        return reply;
    }

    /** Other merchants of the same category that have turnover: the cases a sales person can show. */
    static java.util.List<JsonObject> successCases(SaleServer s, JsonObject of) {
        java.util.List<JsonObject> cases = new java.util.ArrayList<JsonObject>();
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            JsonObject m = element.getAsJsonObject();
            // Identity, not equality, excludes the store itself.
            if (m != of && m.get("category").equals(of.get("category")) && m.get("monthTurnover").getAsDouble() > 0) {
                cases.add(m);
            }
        }
        return cases;
    }

    static JsonObject merchant(SaleServer s, String firmId) {
        // The first store whose id reads the same as text; null when none, which many callers
        // dereference without a check.
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            if (element.getAsJsonObject().get("firmId").getAsString().equals(firmId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Metres between two points. */
    /**
     * The stores the manager's sales people visited today whose name holds the keyword, nearest
     * first.
     */
    private static JsonObject accompanyStores(SaleServer s, SaleServer.Call call, String keyword) {
        double lat = Double.parseDouble(call.param("lat", "0"));
        double lng = Double.parseDouble(call.param("lng", "0"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonElement element : SaleServer.array(s.data, "visits")) {
            JsonObject visit = element.getAsJsonObject();
            JsonObject saler = s.findUser(visit.get("userid").getAsString());
            // The visit's user is assumed to exist; only today's visits (daysAgo 0) by the
            // caller's group are kept.
            if (visit.get("daysAgo").getAsInt() != 0 || !saler.get("groupName").equals(call.user.get("groupName"))) {
                continue;
            }
            JsonObject m = merchant(s, visit.get("firmId").getAsString());
            // An empty keyword, as /manager/surroundList passes, keeps every store.
            if (!m.get("firmName").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"firmId", "firmName", "address"}) {
                row.add(key, m.get(key));
            }
            row.addProperty("type", 2);
            row.addProperty("distance", Math.round(distance(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble())));
            row.add("firmLat", m.get("lat"));
            row.add("firmLng", m.get("lng"));
            row.add("salerName", saler.get("name"));
            // The group goes out under "salerGrop", as the reply carries it.
            row.add("salerGrop", saler.get("groupName"));
            row.add("salerId", saler.get("userid"));
            row.add("recordId", visit.get("recordId"));
            rows.add(row);
        }
        rows.sort(java.util.Comparator.comparingLong(row -> row.get("distance").getAsLong()));
        JsonArray merchants = new JsonArray();
        rows.forEach(merchants::add);
        JsonObject reply = new JsonObject();
        reply.add("merchants", merchants);
        return reply;
    }

    /** The name of the material option of the id. */
    private static String materialName(SaleServer s, String itemId) {
        for (JsonElement option : s.data.getAsJsonObject("configs").getAsJsonObject("material").getAsJsonArray("options")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                return option.getAsJsonObject().get("value").getAsString();
            }
        }
        // An unknown id gives an empty name.
        return "";
    }

    /** The names of a maintenance's materials. */
    private static String materialNames(SaleServer s, JsonObject record) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (JsonElement material : record.getAsJsonArray("materials")) {
            names.add(materialName(s, material.getAsJsonObject().get("itemId").getAsString()));
        }
        // Names are joined with "、".
        return String.join("、", names);
    }

    /** The rows of the data's array whose field has the value, with just the keys given. */
    private static JsonArray rowsWhere(SaleServer s, String array, String field, String value, String... keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : SaleServer.array(s.data, array)) {
            JsonObject item = element.getAsJsonObject();
            // The field is compared as text; a key the row lacks comes out as JSON null.
            if (item.get(field).getAsString().equals(value)) {
                JsonObject row = new JsonObject();
                for (String key : keys) {
                    row.add(key, item.get(key));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The visit progress options, development and maintenance together, each with its group's id. */
    private static java.util.List<JsonObject> progressOptions(SaleServer s) {
        java.util.List<JsonObject> children = new java.util.ArrayList<JsonObject>();
        for (JsonElement option : s.data.getAsJsonObject("configs").getAsJsonObject("progress").getAsJsonArray("options")) {
            for (JsonElement child : option.getAsJsonObject().getAsJsonArray("children")) {
                // A copy, so adding group never writes into the config.
                JsonObject row = child.getAsJsonObject().deepCopy();
                row.add("group", option.getAsJsonObject().get("id"));
                children.add(row);
            }
        }
        return children;
    }

    /** The ids of the progress option of the name, its group's first, as the form sends them. */
    private static String progressId(SaleServer s, String name) {
        for (JsonObject child : progressOptions(s)) {
            if (child.get("value").getAsString().equals(name)) {
                // Group 1 and child 12 give "1,12".
                return child.get("group").getAsString() + "," + child.get("id").getAsString();
            }
        }
        return "";
    }

    /** The store's contact the call names. */
    private static JsonObject contact(SaleServer s, SaleServer.Call call) {
        for (JsonElement element : SaleServer.array(s.data, "contacts")) {
            JsonObject contact = element.getAsJsonObject();
            // Both the contact id and the store id must match.
            if (contact.get("id").getAsString().equals(call.param("contactid", ""))
                    && contact.get("firmId").getAsString().equals(call.param("firmid", ""))) {
                return contact;
            }
        }
        return null;
    }

    /** Writes the call's fields into the contact, adding it to the store's contacts when new. */
    private static Object saveContact(SaleServer s, SaleServer.Call call, JsonObject contact) {
        if (merchant(s, call.param("firmid", "")) == null) {
            return new SaleServer.Reply(2, "门店不存在");
        }
        JsonArray contacts = SaleServer.array(s.data, "contacts");
        // A contact with no id is new: it gets the largest id plus one (ids 3 and 7 give 8, none
        // gives 1), the store id as a number, and a place in the list.
        if (!contact.has("id")) {
            long id = 0;
            for (JsonElement element : contacts) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
            }
            contact.addProperty("id", id + 1);
            contact.addProperty("firmId", Long.parseLong(call.param("firmid", "")));
            contacts.add(contact);
            s.data.add("contacts", contacts);
        }
        contact.addProperty("name", call.param("name", ""));
        contact.addProperty("position", call.param("position", ""));
        contact.addProperty("phone", call.param("phone", ""));
        // iskp falls back to 2 and gender to 1; both are parsed as integers.
        contact.addProperty("iskp", Integer.parseInt(call.param("iskp", "2")));
        contact.addProperty("gender", Integer.parseInt(call.param("gender", "1")));
        return new JsonObject();
    }

    /** The business area of the city nearest to the point, with its district's name. */
    private static JsonObject nearestBizarea(SaleServer s, String cityId, double lat, double lng) {
        JsonObject nearest = null;
        for (JsonElement element : SaleServer.array(s.data, "bizareas")) {
            JsonObject bizarea = element.getAsJsonObject();
            for (JsonElement district : SaleServer.array(s.data, "districts")) {
                JsonObject d = district.getAsJsonObject();
                // Only areas whose district lies in the city count; the strict test keeps the
                // first of equally near areas.
                if (d.get("districtId").equals(bizarea.get("districtId")) && d.get("cityId").getAsString().equals(cityId)
                        && (nearest == null || distance(lat, lng, bizarea.get("lat").getAsDouble(), bizarea.get("lng").getAsDouble())
                        < distance(lat, lng, nearest.get("lat").getAsDouble(), nearest.get("lng").getAsDouble()))) {
                    // A copy, so the added districtName stays out of the data.
                    nearest = bizarea.deepCopy();
                    nearest.add("districtName", d.get("districtName"));
                }
            }
        }
        return nearest;
    }

    /** The stores of the city of the same name, or within 50 m and of the same merchant. */
    private static java.util.List<String> duplicates(SaleServer s, SaleServer.Call call) {
        String name = fullName(call.param("customName", ""), call.param("subbranchName", ""));
        double lat = Double.parseDouble(call.param("lat", "0"));
        double lng = Double.parseDouble(call.param("lng", "0"));
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (JsonElement element : s.data.getAsJsonArray("merchants")) {
            JsonObject m = element.getAsJsonObject();
            // A store of the city duplicates when its name is the same, or when it starts with the
            // merchant name and lies under 50 m away; an empty customName matches every store
            // within 50 m.
            if (m.get("cityId").getAsString().equals(call.param("cityId", "")) && (m.get("firmName").getAsString().equals(name)
                    || m.get("firmName").getAsString().startsWith(call.param("customName", "-"))
                    && distance(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble()) < 50)) {
                ids.add(m.get("firmId").getAsString());
            }
        }
        return ids;
    }

    /** A store's name: the merchant's, with the branch in brackets when there is one. */
    private static String fullName(String customName, String subbranchName) {
        // "Tea House" with "East" gives "Tea House(East)".
        return subbranchName.isEmpty() ? customName : customName + "(" + subbranchName + ")";
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        // The haversine distance on a sphere of 6371000 m: 0.001 degree of latitude gives about
        // 111 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Unhandled messages of the user: to-do counts by type (group 0) and approvals (group 1). */
    static JsonObject countDetail(SaleServer s, JsonObject user) {
        JsonObject todo = new JsonObject();
        JsonObject approval = new JsonObject();
        todo.addProperty("type", 0);
        approval.addProperty("type", 1);
        // These two totals count unhandled messages of their type in either group.
        int cooperation = 0, tasks = 0;
        for (JsonElement element : s.data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (!message.get("userid").getAsString().equals(user.get("userid").getAsString())
                    || message.get("handled").getAsBoolean()) {
                continue;
            }
            String type = message.get("type").getAsString();
            cooperation += "projectBusinessCooperation".equals(type) ? 1 : 0;
            tasks += "myTask".equals(type) ? 1 : 0;
            // Group 1 counts as approval; any other group as to-do.
            JsonObject group = message.get("group").getAsInt() == 1 ? approval : todo;
            group.addProperty(type, (group.has(type) ? group.get(type).getAsInt() : 0) + 1);
        }
        JsonObject count = new JsonObject();
        count.addProperty("projectBusinessCooperation", cooperation);
        count.addProperty("myTask", tasks);
        JsonArray info = new JsonArray();
        info.add(todo);
        info.add(approval);
        count.add("countInfo", info);
        return count;
    }

    /** The deals of the list in the city on the day (yyyyMMdd). */
    private static JsonObject count(SaleServer s, String key, String list, String cityId, String date) {
        int n = 0;
        for (JsonElement element : s.data.getAsJsonArray(list)) {
            JsonObject deal = element.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -deal.get("daysAgo").getAsInt());
            // Each deal's store must exist; a deal counts when it is in the city and today minus
            // daysAgo, as yyyyMMdd, equals the date.
            if (merchant(s, deal.get("firmId").getAsString()).get("cityId").getAsString().equals(cityId)
                    && new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime()).equals(date)) {
                n++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(key, String.valueOf(n));
        return reply;
    }

    /** 1 a public store, 2 the user's own, 3 another sales person's. */
    private static int seaType(JsonObject m, SaleServer.Call call) {
        String saler = m.get("salerId").getAsString();
        return saler.isEmpty() ? 1 : saler.equals(call.user.get("userid").getAsString()) ? 2 : 3;
    }

    /** The place (1 first) in the catalog of the store's top-level category. */
    private static int topCategory(SaleServer s, JsonObject m) {
        JsonArray catalog = s.data.getAsJsonArray("catalog");
        for (int i = 0; i < catalog.size(); i++) {
            JsonObject top = catalog.get(i).getAsJsonObject();
            // A store belongs to a top-level entry when its category is that entry's text or one
            // of its children's; 0 when none holds it.
            boolean holds = top.get("text").equals(m.get("category"));
            for (JsonElement child : top.getAsJsonArray("childNodes")) {
                holds |= child.getAsJsonObject().get("text").equals(m.get("category"));
            }
            if (holds) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A store of the data as an opportunity row. */
    private static JsonObject opportunity(JsonObject m, SaleServer.Call call, String sourceStr) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"firmId", "firmName", "address", "category"}) {
            row.add(key, m.get(key));
        }
        String saler = m.get("salerId").getAsString();
        row.addProperty("salerId", saler.isEmpty() ? 0 : Integer.parseInt(saler));
        // Source 1 for a public store, 2 for any owned one.
        row.addProperty("source", seaType(m, call) == 1 ? 1 : 2);
        row.addProperty("sourceStr", sourceStr);
        // Distance is added only when the request sends lat.
        if (call.params.containsKey("lat")) {
            row.addProperty("distance", Math.round(distance(Double.parseDouble(call.param("lat", "0")),
                    Double.parseDouble(call.param("lng", "0")), m.get("lat").getAsDouble(), m.get("lng").getAsDouble())));
        }
        return row;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Parts compare as numbers and missing ones count as 0: "1.10" against "1.9" gives 1,
            // and "1.0" equals "1"; a part that is not a number throws.
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String money(double value) {
        // Locale.US keeps the decimal point: 1234.5 gives "1234.50".
        return String.format(Locale.US, "%.2f", value);
    }

    private static String percent(double part, double whole) {
        // A whole of zero or less gives "0%"; 0.05 of 1 gives "5.0%".
        return whole <= 0 ? "0%" : String.format(Locale.US, "%.1f%%", part * 100 / whole);
    }
}
