// Stand-in for the Velvonex SDK server: a loopback HTTP server with this game's data (app.json), which checks
// signs and keeps users, roles, orders and identities in memory.
package com.velvonex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvonex.sdk.http.AccountHttpData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class SdkServer {

    private final HttpServer http;
    private final String url;
    private final Map<String, Function<JsonObject, JsonObject>> handlers = new HashMap<>();
    private JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> roles = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, JsonObject> identities = new HashMap<>();

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
        handlers.put("sdk/init", r -> answer(0, "ok", data.get("init")));
        handlers.put("account/login", this::login);
        handlers.put("role/upload", this::uploadRole);
        handlers.put("message/list", this::messages);
        handlers.put("pay/way", r -> answer(0, "ok", data.get("pay_way")));
        handlers.put("pay/order", this::order);
        handlers.put("pay/repair", this::repair);
        handlers.put("pay/confirm", this::confirm);
        handlers.put("pay/pre_register", this::preRegister);
        handlers.put("user/identity", this::identity);
        reset();
        http.createContext("/v1/", this::handle);
        http.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the data file and forgets users, roles, orders and identities. */
    public synchronized void reset() {
        data = JsonParser.parseString(new String(read("app.json"), StandardCharsets.UTF_8).replace("{base}", url)).getAsJsonObject();
        users.clear();
        roles.clear();
        orders.clear();
        paid.clear();
        identities.clear();
    }

    /** The live data (init, pay_way, messages, pre_register, malicious_refunders); tests may change it. */
    public JsonObject getData() {
        return data;
    }

    public synchronized List<JsonObject> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Each uploaded role with its "type" and the uploader's "user_id". */
    public synchronized List<JsonObject> getRoles() {
        return new ArrayList<>(roles);
    }

    public synchronized Map<String, JsonObject> getOrders() {
        return new LinkedHashMap<>(orders);
    }

    public synchronized boolean isPaid(String orderId) {
        return paid.contains(orderId);
    }

    /** user id -> {real_name, id_number} as the real-name page sent them. */
    public synchronized Map<String, JsonObject> getIdentities() {
        return new HashMap<>(identities);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(4);
        String type = "application/json; charset=utf-8";
        byte[] body;
        int code;
        if ("GET".equals(exchange.getRequestMethod())) {
            body = (path.startsWith("pages/") || path.startsWith("img/")) && !path.contains("..") ? read(path) : null;
            code = body == null ? 404 : 200;
            type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        } else {
            JsonObject answer = post(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            code = answer.get("code").getAsInt();
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[server] " + path + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code == 404 ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private synchronized JsonObject post(String path, String text) {
        Function<JsonObject, JsonObject> handler = handlers.get(path);
        if (handler == null) {
            return answer(404, "not found", null);
        }
        try {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            JsonObject unsigned = request.deepCopy();
            JsonElement sign = unsigned.remove("sign");
            String expected = AccountHttpData.sign(unsigned.toString(), data.get("app_key").getAsString());
            if (sign == null || !sign.isJsonPrimitive() || !sign.getAsString().equals(expected)
                    || !data.get("app_id").getAsString().equals(text(obj(request, "game"), "app_id"))) {
                return answer(401, "sign error", null);
            }
            return handler.apply(request);
        } catch (RuntimeException e) {
            return answer(400, "bad request: " + e.getMessage(), null);
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject third = obj(request, "user");
        String from = text(third, "user_from");
        String openId = text(third, "open_id");
        if (from.isEmpty() || openId.isEmpty()) {
            return answer(1, "user_from and open_id are required", null);
        }
        JsonObject user = null;
        for (JsonObject known : users.values()) {
            if (from.equals(text(known, "user_from")) && openId.equals(text(known, "open_id"))) {
                user = known;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", String.valueOf(100001 + users.size()));
            user.addProperty("user_name", text(third, "user_name"));
            user.addProperty("nick_name", text(third, "nick_name"));
            user.addProperty("open_id", openId);
            user.addProperty("user_type", third.has("user_type") ? third.get("user_type").getAsInt() : 0);
            user.addProperty("user_from", from);
            user.addProperty("set_password", 0);
            user.addProperty("extra", "");
            user.addProperty("phone", "");
            JsonObject identity = new JsonObject();
            identity.addProperty("real_name", "");
            identity.addProperty("is_audit", 0);
            user.add("identity", identity);
            users.put(text(user, "user_id"), user);
        }
        user.addProperty("temp_token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("is_malicious_refunds_user", data.getAsJsonArray("malicious_refunders").contains(third.get("open_id")));
        return answer(0, "ok", user);
    }

    private JsonObject uploadRole(JsonObject request) {
        JsonObject role = obj(request, "role").deepCopy();
        role.addProperty("type", obj(request, "data").get("type").getAsInt());
        role.addProperty("user_id", text(obj(request, "user"), "user_id"));
        roles.add(role);
        return answer(0, "ok", null);
    }

    private JsonObject messages(JsonObject request) {
        JsonElement list = obj(data, "messages").get(text(obj(request, "data"), "status"));
        return answer(0, "ok", list == null ? new JsonArray() : list);
    }

    private JsonObject order(JsonObject request) {
        JsonObject pay = obj(request, "pay");
        if (text(pay, "product_id").isEmpty()) {
            return answer(1, "product_id is required", null);
        }
        if (knownUser(request) == null) {
            return answer(2, "user is not logged in", null);
        }
        String orderId = "VN" + (1000001 + orders.size());
        JsonObject order = pay.deepCopy();
        order.addProperty("order_id", orderId);
        orders.put(orderId, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", orderId);
        return answer(0, "ok", answer);
    }

    private JsonObject repair(JsonObject request) {
        JsonObject order = orders.get(text(obj(request, "data"), "order_id"));
        return order == null ? answer(1, "no such order", null) : answer(0, "ok", order);
    }

    private JsonObject confirm(JsonObject request) {
        String encoded = text(obj(request, "data"), "purchase");
        JsonObject purchase = decode(encoded);
        String orderId = text(obj(request, "pay"), "order_id");
        JsonObject order = orders.get(orderId);
        String profileId = text(purchase, "obfuscatedProfileId");
        // A purchase made without a profile id names no order; its product must still match.
        if (order == null || !(profileId.isEmpty() || orderId.equals(profileId))
                || !text(order, "product_id").equals(text(purchase, "productId"))) {
            return answer(1, "the purchase does not match its order", null);
        }
        paid.add(orderId);
        JsonObject channelProduct = new JsonObject();
        channelProduct.addProperty("channel_data", encoded);
        JsonObject answer = new JsonObject();
        answer.add("channel_product", channelProduct);
        answer.add("pay", order);
        return answer(0, "ok", answer);
    }

    private JsonObject preRegister(JsonObject request) {
        JsonObject purchase = decode(text(obj(request, "data"), "purchase"));
        String productId = text(purchase, "productId");
        JsonElement reward = obj(data, "pre_register").get(productId);
        if (reward == null) {
            return answer(1, "not a pre-register product", null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("product_id", productId);
        answer.addProperty("token", text(purchase, "purchaseToken"));
        answer.add("reward", reward);
        return answer(0, "ok", answer);
    }

    private JsonObject identity(JsonObject request) {
        JsonObject user = knownUser(request);
        JsonObject body = obj(request, "data");
        if (user == null) {
            return answer(2, "user is not logged in", null);
        }
        if (text(body, "real_name").isEmpty() || text(body, "id_number").isEmpty()) {
            return answer(1, "real_name and id_number are required", null);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("real_name", text(body, "real_name"));
        stored.addProperty("id_number", text(body, "id_number"));
        identities.put(text(user, "user_id"), stored);
        JsonObject identity = obj(user, "identity");
        identity.addProperty("real_name", text(body, "real_name"));
        identity.addProperty("is_audit", 1);
        return answer(0, "ok", null);
    }

    /** The request's user when it is known and carries its current temp token, else null. */
    private JsonObject knownUser(JsonObject request) {
        JsonObject from = obj(request, "user");
        JsonObject user = users.get(text(from, "user_id"));
        return user != null && text(user, "temp_token").equals(text(from, "temp_token")) ? user : null;
    }

    private static JsonObject decode(String encoded) {
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject obj(JsonObject parent, String key) {
        JsonElement child = parent.get(key);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject parent, String key) {
        JsonElement child = parent.get(key);
        return child != null && child.isJsonPrimitive() ? child.getAsString() : "";
    }

    private static byte[] read(String name) {
        try (InputStream in = SdkServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
