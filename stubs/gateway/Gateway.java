// Stand-in for the app's HTTP gateway (app/network/ApiService, HttpUtil, HttpClient): answers in its {code, msg, data} envelope from the JSON files in stubs/gateway/data.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Usage: java gateway.Gateway PORT [DATA_DIR]. Serves 127.0.0.1:PORT under /api, the base that the
 * app's "api.url" setting takes (http://127.0.0.1:PORT/api). "{base}" in the data files becomes
 * that base, and GET {base}/img/NAME.png answers a plain square picture, so images stay local.
 */
public class Gateway {
    static final long DAY = 24L * 3600 * 1000;

    final String base;
    final JsonObject elements;
    final JsonArray adverts;
    final JsonObject version;
    final JsonArray users;
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, Long> expiries = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();

    Gateway(String base, Path data) throws IOException {
        this.base = base;
        elements = read(data, "elements.json").getAsJsonObject();
        adverts = read(data, "adverts.json").getAsJsonArray();
        version = read(data, "version.json").getAsJsonObject();
        users = read(data, "users.json").getAsJsonArray();
    }

    JsonElement read(Path data, String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        return new JsonParser().parse(text.replace("{base}", base));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/gateway/data"));
        System.out.println("gateway on http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    /** Starts the gateway (port 0 takes a free one); stop it with server.stop(0). */
    public static HttpServer start(int port, Path data) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Gateway gateway = new Gateway("http://127.0.0.1:" + server.getAddress().getPort() + "/api", data);
        server.createContext("/api/", gateway::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", picture(path));
                return;
            }
            JsonObject body = new JsonObject();
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) {
                body = new JsonParser().parse(text).getAsJsonObject();
            }
            JsonObject reply = answer(path, body, ex.getRequestHeaders().getFirst("Authorization"));
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json;charset=utf-8", envelope("0001", "请求格式错误", null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String path, JsonObject body, String token) {
        JsonObject user = live(token);
        switch (path) {
            case "auth/permit/sendSms": {
                String mobile = text(body, "mobile");
                if (!mobile.matches("\\d{11}")) {
                    return envelope("0001", "手机号码格式不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": code " + code);
                JsonObject data = new JsonObject();
                data.addProperty("mobile", mobile);
                return envelope("0000", "验证码已发送", data.toString());
            }
            case "auth/permit/login":
                return login(body);
            case "auth/token/refresh": {
                if (user == null) {
                    return envelope("0007", "登录已过期，请重新登录", null);
                }
                sessions.remove(token);
                expiries.remove(token);
                return envelope("0000", "成功", session(user).toString());
            }
            case "query/wxjtk/home/elemQuery": {
                JsonElement found = elements.get(text(body, "banner_loc"));
                if (found == null) {
                    return envelope("0001", "未知的展示位置", null);
                }
                return envelope("0000", "成功", found);
            }
            case "query/frame/fullAdvQuery":
                return envelope("0000", "成功", adverts.toString());
            case "query/wxjtk/message/isNewMessage": {
                if (user == null) {
                    return envelope("0002", "登录已失效，请重新登录", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_message", user.get("unread_messages").getAsInt() > 0 ? "1" : "0");
                return envelope("0000", "成功", data.toString());
            }
            case "query/version/updateVersionReg": {
                boolean older = number(text(body, "version_no")) < number(version.get("version_no").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("is_prompt", older ? "1" : "0");
                data.addProperty("prompt_freq", version.get("prompt_freq").getAsString());
                data.addProperty("is_force", older ? version.get("is_force").getAsString() : "0");
                data.addProperty("pkgUrl", version.get("pkgUrl").getAsString());
                return envelope("0000", "成功", data.toString());
            }
            case "pay/withhold/bind": {
                if (user == null) {
                    return envelope("0002", "登录已失效，请重新登录", null);
                }
                String signParams = "agreement_no=" + hex(8) + "&user_id=" + user.get("user_id").getAsString()
                        + "&timestamp=" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                JsonObject reply = envelope("0000", "成功", signParams);
                reply.addProperty("pre_entrustweb_id", hex(16));
                return reply;
            }
            case "qrcode/apply/jt/get":
            case "qrcode/apply/metro/get": {
                if (user == null) {
                    return envelope("0002", "登录已失效，请重新登录", null);
                }
                if (text(body, "card_no").isEmpty()) {
                    return envelope("0001", "缺少卡号", null);
                }
                JsonObject data = new JsonObject();
                if (path.contains("/jt/")) {
                    // read as a Base64 key (CryptoUtils.encryptPayload)
                    byte[] key = new byte[65];
                    random.nextBytes(key);
                    key[0] = 4;
                    data.addProperty("static_data", Base64.getEncoder().encodeToString(key));
                } else {
                    // read as hex (CryptoUtils.buildCardPayload)
                    data.addProperty("static_data", hex(16));
                }
                data.addProperty("invalid_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 7 * DAY)));
                return envelope("0000", "成功", data.toString());
            }
            default:
                return null;
        }
    }

    JsonObject login(JsonObject body) {
        String mobile = text(body, "mobile");
        String password = text(body, "password");
        JsonObject user = null;
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                user = e.getAsJsonObject();
            }
        }
        String type = text(body, "login_type");
        if (type.equals("1")) {
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(password)) {
                return envelope("0003", "验证码错误", null);
            }
            smsCodes.remove(mobile);
            if (user == null) {
                // a new mobile signs up on its first code login
                user = new JsonObject();
                user.addProperty("user_id", String.valueOf(100000 + users.size() + 1));
                user.addProperty("mobile", mobile);
                user.addProperty("realname_leve", "0");
                user.addProperty("unread_messages", 0);
                users.add(user);
            }
        } else if (type.equals("2")) {
            if (user == null || !user.has("password") || !Base64.getEncoder().encodeToString(user.get("password").getAsString().getBytes(StandardCharsets.UTF_8)).equals(password)) {
                return envelope("0003", "手机号或密码错误", null);
            }
        } else {
            return envelope("0001", "不支持的登录方式", null);
        }
        JsonObject data = session(user);
        data.addProperty("phone", mobile);
        data.addProperty("realname_leve", user.get("realname_leve").getAsString());
        return envelope("0000", "登录成功", data);
    }

    /** Issues a new token for the user: Authorization, user_id and expireDate. */
    JsonObject session(JsonObject user) {
        String token = hex(16);
        long expires = System.currentTimeMillis() + 30 * DAY;
        sessions.put(token, user);
        expiries.put(token, expires);
        JsonObject data = new JsonObject();
        data.addProperty("Authorization", token);
        data.addProperty("user_id", user.get("user_id").getAsString());
        data.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expires)));
        return data;
    }

    /** The user of a token that was issued and has not expired, else null. */
    JsonObject live(String token) {
        Long expires = token == null ? null : expiries.get(token);
        return expires != null && expires > System.currentTimeMillis() ? sessions.get(token) : null;
    }

    static JsonObject envelope(String code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data instanceof String) {
            reply.add("data", new JsonPrimitive((String) data));
        } else if (data != null) {
            reply.add("data", (JsonElement) data);
        }
        return reply;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /** A 64x64 square in a colour taken from the name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode()).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
