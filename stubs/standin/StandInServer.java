/*
 * Stand-in for the app's outside servers, one small HTTP server on 127.0.0.1:
 * - the sign-in service (POST form to /account/<action>, answers {"code","message","data"}):
 *   accounts are kept in memory; a code sent by /account/sendCode logs in or registers that phone
 *   once; a phone and password log in; no SMS is sent: the code is printed and lastCode() gives it;
 * - the config server: the member page's config (/subPageConfig/findJson), the review prompt
 *   (/goodReputationGui/findJson), the ads channel config (/advChannelConfig/findJson), the OSS
 *   files of the free trial and the ad start-up counts (/<appId>.json, /ad/<appId>.json), and
 *   plain pages for the privacy links (/app/...). putFile replaces what a config path answers, as
 *   the operator of the real server uploads a new file (e.g. a forced update).
 * The app reaches it when the system property musicclip.server is its url() (NetConfig.address).
 * Run alone: java -cp target/classes standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {
    private static final String MEMBER_PAGE_CONFIG = "{\"data\":{\"baseRoot\":\"\",\"memUIConfig\":{\"autoOpen\":0,"
            + "\"backBtnVisible\":true,\"huaweiProductConfig\":{\"subPds\":[{\"product_id\":\"vip_month\",\"sort\":1},"
            + "{\"product_id\":\"vip_year\",\"sort\":2}],\"prePds\":[{\"product_id\":\"vip_forever\",\"sort\":3}]}}}}";
    // the review prompt shows to 30 of 100 users
    private static final String REVIEW = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"main\":{\"open\":true,\"probability\":30}}}";
    private static final String ADS = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"adType\":\"\"}}";
    // two free saves, no forced update
    private static final String TRIAL = "{\"controls\":{\"updateTrail\":true,\"freeTrailTimes\":{\"saveCountSave\":2},"
            + "\"forceUpdate\":false,\"updateInformation\":{\"versionCode_huawei\":\"1\",\"versionCode_umeng\":\"1\","
            + "\"versionCode_google\":\"1\",\"versionName\":\"1.0\",\"msgOfUpdate\":\"\",\"size\":\"0\"}}}";
    private static final String AD_COUNTS = "{\"data\":[{\"minStartUpAd\":0},{\"minStartUpAd\":0},{\"minStartUpAd\":0},{\"minStartUpAd\":0}]}";

    private static final class Account {
        final String userId;
        String phone;
        String password;
        String nickname;

        Account(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    // "<phone>:<type>" -> the code last sent
    private final Map<String, String> codes = new HashMap<>();
    // config paths whose answer was replaced by putFile
    private final Map<String, String> files = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextUserId = 10001;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port, or on a free one when port is 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The code the service last sent to a phone for a purpose ("1" log-in, "5" register ...). */
    public synchronized String lastCode(String phone, String type) {
        return codes.get(phone + ":" + type);
    }

    /** Makes the config server answer the path (e.g. "/aos-musicclip.json") with the JSON; null restores its own. */
    public void putFile(String path, String json) {
        if (json == null) files.remove(path); else files.put(path, json);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String type = "application/json; charset=utf-8";
        String body;
        int status = 200;
        if (files.containsKey(path)) {
            body = files.get(path);
        } else if (path.startsWith("/account/")) {
            synchronized (this) {
                body = gson.toJson(account(path.substring("/account/".length()), p));
            }
        } else if (path.equals("/subPageConfig/findJson")) {
            body = MEMBER_PAGE_CONFIG;
        } else if (path.equals("/goodReputationGui/findJson")) {
            body = REVIEW;
        } else if (path.equals("/advChannelConfig/findJson")) {
            body = ADS;
        } else if (path.startsWith("/ad/") && path.endsWith(".json")) {
            body = AD_COUNTS;
        } else if (path.endsWith(".json")) {
            body = TRIAL;
        } else if (path.startsWith("/app/")) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>" + path.substring(5) + "</h1><p>" + p.getOrDefault("name", "") + "</p></body></html>";
        } else {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    // Uses up the code sent to the phone for this purpose; false when it does not match.
    private boolean takeCode(String phone, String type, String code) {
        String key = phone + ":" + type;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private Map<String, Object> signedIn(Account a, String message) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, a);
        return answer("0", message, user(a, token));
    }

    private static Map<String, Object> user(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("token", token);
        u.put("userId", a.userId);
        u.put("nickname", a.nickname);
        u.put("avatar", "");
        return u;
    }

    private Account newAccount(String phone) {
        Account a = new Account(String.valueOf(nextUserId++), phone);
        byPhone.put(phone, a);
        return a;
    }

    private Map<String, Object> account(String action, Map<String, String> p) {
        String phone = p.get("phone");
        Account byTok = p.get("token") == null ? null : byToken.get(p.get("token"));
        switch (action) {
            case "sendCode": {
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) return answer("1000", "手机号格式不正确", null);
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone + ":" + p.get("type"), code);
                System.out.println("stand-in sign-in service: code " + code + " for " + phone);
                return answer("0", "验证码已发送", null);
            }
            case "loginByCode": {
                if (!takeCode(phone, "1", p.get("code"))) return answer("1001", "验证码错误", null);
                Account a = byPhone.get(phone);
                return signedIn(a != null ? a : newAccount(phone), "登录成功");
            }
            case "register": {
                if (!takeCode(phone, "5", p.get("code"))) return answer("1001", "验证码错误", null);
                Account a = byPhone.get(phone);
                if (a == null) a = newAccount(phone);
                a.password = p.get("password");
                return signedIn(a, "注册成功");
            }
            case "loginByPassword": {
                Account a = byPhone.get(phone);
                if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
                    return answer("1002", "手机号或密码错误", null);
                }
                return signedIn(a, "登录成功");
            }
            case "resetPassword": {
                Account a = byPhone.get(phone);
                if (a == null) return answer("1003", "账号不存在", null);
                if (!takeCode(phone, "3", p.get("code"))) return answer("1001", "验证码错误", null);
                a.password = p.get("password");
                return answer("0", "密码已重置", null);
            }
            case "loginByToken":
                if (byTok == null) return answer("401", "登录已失效", null);
                return signedIn(byTok, "登录成功");
            case "userInfo":
            case "vipStatus":
                if (byTok == null) return answer("401", "登录已失效", null);
                return answer("0", "ok", user(byTok, p.get("token")));
            case "logout":
                byToken.remove(p.get("token"));
                return answer("0", "退出登录成功", null);
            case "unregister":
                if (byTok == null) return answer("401", "登录已失效", null);
                byPhone.remove(byTok.phone);
                byToken.values().removeIf(a -> a == byTok);
                return answer("0", "账号已注销", null);
            case "bindStatus": {
                if (byTok == null) return answer("401", "登录已失效", null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isBindHuawei", false);
                d.put("isBindQQ", false);
                d.put("isBindWechat", false);
                d.put("isBindXiaomi", false);
                d.put("mobile", byTok.phone);
                return answer("0", "ok", d);
            }
            case "bindPhone": {
                if (byTok == null) return answer("401", "登录已失效", null);
                if (!takeCode(phone, "6", p.get("code")) && !takeCode(phone, "4", p.get("code"))) {
                    return answer("1001", "验证码错误", null);
                }
                if (byPhone.containsKey(phone)) return answer("1004", "该手机号已被绑定", null);
                byPhone.remove(byTok.phone);
                byTok.phone = phone;
                byPhone.put(phone, byTok);
                return answer("0", "绑定成功", null);
            }
            case "restore":
                // purchases are made through the billing stand-in, which never completes one
                return answer("1005", "没有可恢复的购买", null);
            default:
                return answer("404", "未知操作", null);
        }
    }
}
