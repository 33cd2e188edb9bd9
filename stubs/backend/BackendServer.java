/*
 * Stand-in for the parking app's backend (a server that can't be had here): a small working
 * replacement on a loopback port, built on the JDK's com.sun.net.httpserver. Its state lives in
 * memory, seeded from backend-data.json beside it (or another file of the same shape). It answers
 * the app's form POSTs by the path after "rest/" (so "rest/x" and "bds/rest/x" are one call) with
 * {"statusCode","message","data"}, URL-encoded, each answer computed from the request and the state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {
    private static final String NOT_LOGGED_IN = "5";
    private static final String REFUSED = "2";

    private final HttpServer server;
    private final JsonObject state;

    private BackendServer(JsonObject state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free loopback port, seeded from dataFile, or from backend-data.json when null.
     */
    public static BackendServer start(String dataFile) throws IOException {
        try (InputStream in = dataFile == null ? BackendServer.class.getResourceAsStream("backend-data.json")
                : new FileInputStream(dataFile)) {
            return new BackendServer(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The live state, for a run that wants to look at or change what the server holds.
     */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        int rest = path.indexOf("rest/");
        JsonObject answer;
        synchronized (state) {
            answer = rest < 0 ? fail("0", "未知接口") : answer(path.substring(rest + 5), form);
        }
        byte[] out = URLEncoder.encode(answer.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String call, Map<String, String> form) {
        JsonObject user = user(form.get("token"));
        switch (call) {
            case "userInfo/uuidLogin":
                return uuidLogin(form.getOrDefault("uuid", ""));
            case "version/check":
                return versionCheck(form.getOrDefault("vs", ""));
            case "sys/getTime":
                JsonObject time = new JsonObject();
                time.addProperty("time", String.valueOf(System.currentTimeMillis()));
                return ok(time);
            case "kllMain/init":
                return mainInit(user, form);
            case "parkingLot/get":
                return lots(form);
        }
        if (user == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        switch (call) {
            case "userInfo/reLogin":
                return ok(userView(user));
            case "userInfo/update":
                user.addProperty("nickname", form.getOrDefault("nickname", ""));
                return ok(userView(user));
            case "kllOrder/get":
                return ok(page(user.getAsJsonArray("orders"), form, "10"));
            case "kllMessage/list":
                return ok(page(user.getAsJsonArray("messages"), form, "20"));
            case "kllMessage/read":
                String ids = form.get("messageIdList");
                for (JsonElement message : user.getAsJsonArray("messages")) {
                    if (ids == null || Arrays.asList(ids.split(",")).contains(text(message.getAsJsonObject(), "messageId"))) {
                        message.getAsJsonObject().addProperty("status", "2");
                    }
                }
                return ok(null);
            case "kllMessage/delete":
                JsonArray messages = user.getAsJsonArray("messages");
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getAsJsonObject().get("messageId").getAsString().equals(form.get("messageId"))) {
                        messages.remove(i);
                        return ok(null);
                    }
                }
                return fail(REFUSED, "消息不存在");
            case "kllAccount/surplus":
                JsonObject property = new JsonObject();
                property.add("surplusMoney", user.get("balance"));
                property.add("sumCanUseCoupon", user.get("coupons"));
                return ok(property);
            case "kllOrder/permission":
                return orderPermission(user);
            case "kllCar/list":
                return ok(user.getAsJsonArray("cars"));
            case "appWxPay/prePay":
                return prePay(form.getOrDefault("money", ""));
        }
        return fail("0", "未知接口: " + call);
    }

    private JsonObject uuidLogin(String uuid) {
        if (uuid.isEmpty()) {
            return fail(REFUSED, "缺少设备号");
        }
        JsonArray users = state.getAsJsonArray("users");
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (uuid.equals(text(user, "uuid")) && text(user, "mobile").isEmpty()) {
                return ok(userView(user));
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", "a" + (users.size() + 1));
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("uuid", uuid);
        user.addProperty("mobile", "");
        user.addProperty("nickname", "");
        user.addProperty("headUrl", "");
        user.addProperty("balance", 0);
        user.addProperty("coupons", 0);
        for (String list : new String[]{"cars", "messages", "orders"}) {
            user.add(list, new JsonArray());
        }
        users.add(user);
        return ok(userView(user));
    }

    private JsonObject versionCheck(String vs) {
        JsonObject latest = state.getAsJsonObject("latestVersion").deepCopy();
        latest.addProperty("isu", compareVersions(vs, text(latest, "vs")) < 0 ? "1" : "0");
        return ok(latest);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonObject mainInit(JsonObject user, Map<String, String> form) {
        Map<String, String> near = new HashMap<>(form);
        near.put("keyword", "");
        near.put("type", "");
        near.put("range", "5000");
        near.put("p", "1");
        near.put("psize", "10");
        JsonObject data = new JsonObject();
        data.add("parkingLotList", lots(near).getAsJsonArray("data"));
        data.add("bannerList", state.getAsJsonArray("banners"));
        int unread = 0;
        if (user != null) {
            for (JsonElement message : user.getAsJsonArray("messages")) {
                unread += "1".equals(text(message.getAsJsonObject(), "status")) ? 1 : 0;
            }
        }
        data.addProperty("status1MessageCount", unread);
        return ok(data);
    }

    /**
     * Lots matching the keyword (name or address) and type, within range metres of lat/lng,
     * nearest first, with the distance filled in, one page of them.
     */
    private JsonObject lots(Map<String, String> form) {
        double lat = number(form.get("lat")), lng = number(form.get("lng"));
        String keyword = form.getOrDefault("keyword", ""), type = form.getOrDefault("type", "");
        double range = form.containsKey("range") ? number(form.get("range")) : Double.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("lots")) {
            JsonObject lot = element.getAsJsonObject().deepCopy();
            long distance = Math.round(distance(lat, lng, lot.get("lat").getAsDouble(), lot.get("lng").getAsDouble()));
            if ((text(lot, "name").contains(keyword) || text(lot, "address").contains(keyword))
                    && (type.isEmpty() || type.equals(text(lot, "type"))) && distance <= range) {
                lot.addProperty("distance", String.valueOf(distance));
                found.add(lot);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return ok(page(all, form, "20"));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JsonObject orderPermission(JsonObject user) {
        if (text(user, "mobile").isEmpty()) {
            return fail(REFUSED, "请先登录后再预约");
        }
        for (JsonElement order : user.getAsJsonArray("orders")) {
            String status = text(order.getAsJsonObject(), "status");
            if (status.matches("[2-5]")) {
                return fail(REFUSED, "您有未完成的订单，请先处理");
            }
        }
        return ok(null);
    }

    /**
     * A WeChat pay order for the amount, signed with the merchant key as WeChat asks.
     */
    private JsonObject prePay(String money) {
        if (number(money) <= 0) {
            return fail(REFUSED, "支付金额有误");
        }
        JsonObject pay = state.getAsJsonObject("pay");
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appid", text(pay, "appId"));
        fields.put("partnerid", text(pay, "partnerId"));
        // The prepayid is only a random value, and no call leaves this server; with WeChat Pay, a
        // real prepayid comes back from its unified order call for the merchant.
        fields.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        fields.forEach((k, v) -> plain.append(k).append('=').append(v).append('&'));
        plain.append("key=").append(text(pay, "apiKey"));
        JsonObject data = new JsonObject();
        fields.forEach(data::addProperty);
        data.addProperty("sign", md5(plain.toString()));
        return ok(data);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject user(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (token.equals(text(user.getAsJsonObject(), "token"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "token", "mobile", "nickname", "headUrl"}) {
            view.add(field, user.get(field));
        }
        return view;
    }

    /**
     * Page p (from 1) of psize items.
     */
    private static JsonArray page(JsonArray all, Map<String, String> form, String defaultSize) {
        int size = (int) number(form.getOrDefault("psize", defaultSize));
        int from = ((int) Math.max(1, number(form.getOrDefault("p", "1"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "1");
        answer.addProperty("message", "成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String statusCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", statusCode);
        answer.addProperty("message", message);
        return answer;
    }
}
