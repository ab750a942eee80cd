// Part of the stand-in backend: the QY channel API (index.php?m=index&a=…: platform info, privacy links, login token
// check, orders and pay check, role report, logs), the backup-address page, the UC pay server's order notification and
// the UC game SDK's log collection. It keeps games, UC sessions, logged-in accounts, orders and roles in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class QyBackend {
    /** Platform switches given by a=init: apexl "1" = own login, apexp "1" = own logout. */
    public static volatile String apexl = "0";
    public static volatile String apexp = "0";
    public static volatile String yysqp = "";
    /** Game name → signing key (the app's meta-data com_game_name / com_game_key). */
    static final Map<String, String> games = new ConcurrentHashMap<>(Map.of("ljzc", "qy-ljzc-key"));
    /** UC sessions the UC account server knows: sid → UC account id. */
    static final Map<String, String> ucSessions = new ConcurrentHashMap<>();
    static final Map<String, Boolean> accounts = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private static final AtomicInteger orderSeq = new AtomicInteger(1000);

    static void register(Backend backend) {
        backend.handle("/qy/", QyBackend::handle);
    }

    /** A user signed in to UC with this session (what the UC account server would know). */
    public static void addUcSession(String sid, String accountId) {
        ucSessions.put(sid, accountId);
    }

    /** The sign a=checkToken gives with a login: md5(userId + platformId + timestamp + game key). */
    public static boolean checkLoginSign(String userId, String platformId, String timestamp, String sign) {
        return md5(userId + platformId + timestamp + games.get("ljzc")).equals(sign);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/qy/backup.html")) {
            backupPage(ex);
        } else if (path.equals("/qy/ucnotify")) {
            ucNotify(ex, Backend.form(Backend.body(ex)));
        } else if (path.equals("/qy/uclog")) {
            JSONObject env = new JSONObject(Backend.body(ex));
            boolean ok = env.has("k") && env.has("i") && env.has("d") && env.has("v");
            Backend.log("qy uclog v=" + env.opt("v") + (ok ? " accepted" : " rejected"));
            Backend.reply(ex, 200, "application/json", ok ? "{\"c\":0,\"d\":\"\"}" : "{\"c\":-1}");
        } else if (path.equals("/qy/main/index.php")) {
            Map<String, String> q = Backend.form(ex.getRequestURI().getRawQuery());
            Map<String, String> p = Backend.form(Backend.body(ex));
            JSONObject answer = "index".equals(q.get("m")) ? api(q.get("a"), p) : result(404, "no module", null);
            Backend.log("qy " + q.get("a") + " " + p + " -> " + answer);
            Backend.reply(ex, 200, "application/json", answer.toString());
        } else {
            Backend.reply(ex, 404, "text/plain", "not found");
        }
    }

    private static JSONObject api(String action, Map<String, String> p) throws JSONException {
        String key = games.get(p.getOrDefault("game", ""));
        boolean forGame = !"checkPay".equals(action) && !"saveCharge".equals(action) && !"requestLog".equals(action);
        if (key == null && forGame) return result(16, "unknown game", null);
        switch (String.valueOf(action)) {
            case "init":
                return result(15, "ok", new JSONObject().put("apexl", apexl).put("apexp", apexp).put("yysqp", yysqp));
            case "privacy":
                return result(15, "ok", new JSONObject().put("uaUrl", Backend.HOST + "/qy/ua.html")
                        .put("privacyUrl", Backend.HOST + "/qy/privacy.html"));
            case "checkToken":
                return checkToken(p, key);
            case "charge":
                return charge(p, key);
            case "checkPay": {
                Map<String, String> order = orders.get(p.getOrDefault("oid", ""));
                if (order == null) return result(16, "no order", new JSONObject());
                return result(15, "ok", new JSONObject().put("oid", p.get("oid")).put("channelOrder", order.get("channelOrder"))
                        .put("ostatus", order.get("status")).put("money", Double.parseDouble(order.get("money"))));
            }
            case "saveCharge": {
                Map<String, String> order = orders.get(p.getOrDefault("oid", ""));
                if (order == null) return result(16, "no order", null);
                order.put("clientStatus", p.get("ostatus"));
                return result(15, "ok", null);
            }
            case "role":
                if (!accounts.containsKey(p.getOrDefault("uid", ""))) return result(16, "not logged in", null);
                roles.put(p.get("uid") + "/" + p.get("roleId"), new TreeMap<>(p));
                return result(15, "ok", null);
            case "exceptionLog":
            case "requestLog":
                return result(15, "ok", null);
            default:
                return result(404, "no action " + action, null);
        }
    }

    private static JSONObject checkToken(Map<String, String> p, String key) throws JSONException {
        JSONObject args = new JSONObject(p.getOrDefault("args", "{}"));
        String accountId;
        if (args.has("sid")) {
            accountId = ucSessions.get(args.getString("sid"));
        } else {
            boolean signed = NorraliaBackend.isLoginSign(args.optString("userid"), args.optString("logintime"),
                    args.optString("Sign"));
            accountId = signed ? args.getString("userid") : null;
        }
        if (accountId == null) return result(16, "token invalid", new JSONObject().put("args", new JSONObject()));
        accounts.put(accountId, true);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5(accountId + p.get("platformId") + timestamp + key);
        return result(15, "ok", new JSONObject().put("args", new JSONObject().put("accountId", accountId))
                .put("timestamp", timestamp).put("sign", sign));
    }

    private static JSONObject charge(Map<String, String> p, String key) throws JSONException {
        String uid = p.getOrDefault("uid", "");
        if (!accounts.containsKey(uid)) return result(16, "not logged in", null);
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) return result(16, "bad money", null);
        String oid = "QY" + orderSeq.incrementAndGet();
        String notifyUrl = Backend.HOST + "/qy/ucnotify";
        Map<String, String> order = new ConcurrentHashMap<>(Map.of("uid", uid, "money", String.valueOf(money),
                "cpOrderId", p.getOrDefault("cpOrderId", ""), "status", "0", "channelOrder", ""));
        orders.put(oid, order);
        String amount = String.valueOf(money).replaceAll("\\.0$", "");
        String ucSign = md5("accountId=" + uid + "amount=" + amount + "callbackInfo=" + p.getOrDefault("callBackStr", "")
                + "cpOrderId=" + oid + "notifyUrl=" + notifyUrl + key);
        return result(15, "ok", new JSONObject().put("orderId", oid).put("money", money).put("notifyUrl", notifyUrl)
                .put("ext", ucSign).put("paymentId", 0));
    }

    /** The UC pay server's notification that an order is paid. */
    private static void ucNotify(HttpExchange ex, Map<String, String> f) throws IOException {
        Map<String, String> order = orders.get(f.getOrDefault("cpOrderId", ""));
        boolean ok = order != null && "S".equals(f.get("orderStatus"))
                && order.get("uid").equals(f.get("accountId"))
                && Double.parseDouble(order.get("money")) == parse(f.get("amount"));
        if (ok) {
            order.put("status", "1");
            order.put("channelOrder", f.getOrDefault("orderId", ""));
        }
        Backend.log("qy ucnotify " + f + " -> " + (ok ? "SUCCESS" : "FAILURE"));
        Backend.reply(ex, 200, "text/plain", ok ? "SUCCESS" : "FAILURE");
    }

    /** A page that hides this server's IPv4 address in four "qyip" CSS rules, as the client's scraper expects. */
    private static void backupPage(HttpExchange ex) throws IOException {
        String[] octets = ex.getLocalAddress().getAddress().getHostAddress().split("\\.");
        StringBuilder page = new StringBuilder("<html><head><style>\n");
        for (String octet : octets) {
            page.append(".qyip{width:").append(octet).append("px}\n");
        }
        Backend.reply(ex, 200, "text/html", page.append("</style></head></html>\n").toString());
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? json : json.put("data", data);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
