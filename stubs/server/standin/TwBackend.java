// Part of the stand-in backend: the Tw backend (the paths of com.eltator.gamesdk.net.service.BaseService, under /tw/).
// V2 requests come framed and encrypted by EncryptInterceptor (or the curl path): each is decrypted, its md5 and sign are
// checked against the app key, and the answer echoes request_id and goes back encrypted. Accounts and sessions live here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class TwBackend {
    static final String PREFIX = "/tw/";
    /** The apps this backend serves: app id -> app key (the shipped meta-data ELTATOR_APPID / ELTATOR_APPKEY). */
    static final Map<String, String> APP_KEYS = Map.of("1001", "5b1e8c0d7a3f4e92");
    static final int ERROR_SIGN = 10001;
    static final int ERROR_ACCOUNT_EXISTS = 30040001;
    static final int ERROR_ACCOUNT_INVALID = 30040002;
    static final int ERROR_LOGIN = 30050001;

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Game tokens handed out by the login confirms: token -> uid. */
    static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Role reports and orders as they came: one map of params each. */
    static final java.util.List<Map<String, String>> roleReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** The agreement's date: the app shows the agreement again when it differs from the one the player accepted. */
    static volatile String agreementDate = "2024-01-01";
    /** The runtime permissions the app asks for after the agreement, each with the tip shown before the system's request. */
    static final Map<String, String> permissionTips = new java.util.LinkedHashMap<>(
            Map.of("android.permission.READ_PHONE_STATE", "用于识别设备，保障账号安全"));
    private static final AtomicInteger nextUid = new AtomicInteger(100001);
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new Gson();

    static final class Account {
        final int uid;
        final String uname;
        String pwd;
        String phone = "";

        Account(int uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    /** One V2 path: computes the answer (envelope and data) from the request's params. */
    interface Api {
        JsonObject answer(Map<String, String> params, HttpExchange exchange);
    }

    static void register(Backend backend) {
        api(backend, "sdk/init_before", TwBackend::initBefore);
        api(backend, "sdk/init", TwBackend::init);
        api(backend, "sdk/domain", TwBackend::domain);
        backend.handle(PREFIX + "sdk/agreement", exchange -> page(exchange, "用户协议与隐私政策"));
        backend.handle(PREFIX + "sdk/customer", exchange -> page(exchange, "在线客服"));
        backend.handle(PREFIX + "ip/v4", TwBackend::ip);
        backend.handle(PREFIX + "ip/v6", TwBackend::ip);
        api(backend, "user/fast_register", TwBackend::fastRegister);
        api(backend, "user/register", TwBackend::register);
        api(backend, "user/login", TwBackend::login);
        api(backend, "user/account_filter", TwBackend::accountFilter);
        api(backend, "user/login_confirm", TwBackend::loginConfirm);
        api(backend, "user/login_confirm_channel", TwBackend::loginConfirmChannel);
        api(backend, "sdk/role_report", TwBackend::roleReport);
        api(backend, "pay/order_by_channel", TwBackend::orderByChannel);
        TwLegacyBackend.register(backend);
        TwLoginBackend.register(backend);
        TwPhoneBackend.register(backend);
        TwRealNameBackend.register(backend);
        TwPayBackend.register(backend);
        TwCenterBackend.register(backend);
    }

    static void api(Backend backend, String path, Api api) {
        backend.handle(PREFIX + path, exchange -> {
            String plain = TwCrypto.decryptRequest(Backend.body(exchange));
            Map<String, String> params = Backend.form(plain);
            String appKey = APP_KEYS.get(params.get("app_id"));
            JsonObject answer;
            if (plain == null || appKey == null || !TwCrypto.sign(params, appKey).equals(params.get("sign"))) {
                Backend.log(PREFIX + path + ": bad frame or sign");
                answer = fail(ERROR_SIGN, "签名错误");
            } else {
                answer = api.answer(params, exchange);
            }
            answer.addProperty("request_id", params.getOrDefault("request_id", ""));
            Backend.reply(exchange, 200, "text/plain", TwCrypto.encryptResponse(answer.toString()));
        });
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("errorMessage", "success");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    static String newSession(Account account) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.uname);
        return sessionId;
    }

    static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + host.replaceFirst(":\\d+$", "");
    }

    // ---- paths ----

    static JsonObject initBefore(Map<String, String> params, HttpExchange exchange) {
        String agreement = hostOf(exchange) + ":" + Backend.PORT + PREFIX + "sdk/agreement";
        JsonObject keyword = json("name", "《用户协议》", "url", agreement);
        JsonArray keywords = new JsonArray();
        keywords.add(keyword);
        JsonObject once = json("game_title", "用户协议与隐私政策", "game_text", "请阅读并同意《用户协议》后进入游戏",
                "update_date", agreementDate, "win_switch", 1);
        once.addProperty("game_text2", "您已同意《用户协议》，可随时在此查看");
        once.add("keyword", keywords);
        JsonObject tips = json("title", "我已阅读并同意");
        tips.add("keyword", keywords);
        JsonObject data = new JsonObject();
        data.add("user_once_detail", once);
        data.add("game_agreement_tips", tips);
        JsonArray permissions = new JsonArray();
        for (Map.Entry<String, String> tip : permissionTips.entrySet()) {
            JsonObject permission = json("name", tip.getKey(), "permission", new String[] {tip.getKey()}, "switch", 1,
                    "dialog", json("title", "权限申请", "text", tip.getValue(), "switch", 1));
            permissions.add(permission);
        }
        data.add("permissions", permissions);
        data.add("logout_detail", TwCenterBackend.logoutDetail());
        return ok(data);
    }

    static JsonObject init(Map<String, String> params, HttpExchange exchange) {
        JsonObject data = new JsonObject();
        data.add("authConfig", json("login", 1, "mainSwitch", 1, "pay", 1, "reg", 1, "skip", 0));
        String base = hostOf(exchange) + ":" + Backend.PORT + PREFIX;
        JsonObject ui = json("default_login_type", "account", "show_buoy", 1, "regHidden", 0,
                "user_privacy_url", base + "sdk/agreement");
        // no carrier one-key login: this backend holds no one-login app
        ui.add("onceLoginData", json("onceLoginStatus", 0, "onceLoginAppid", "", "onceLoginAppkey", ""));
        TwLoginBackend.uiConfig(ui);
        TwCenterBackend.uiConfig(ui);
        data.add("uiConfig", ui);
        data.add("customer", json("onkf", base + "sdk/customer", "kft", "0", "pyqn", ""));
        data.add("voucherConfig", json("use_voucher", TwPayBackend.useVoucher ? 1 : 0));
        return ok(data);
    }

    /** The backup domain catalog: the host the app reached this backend by. */
    static JsonObject domain(Map<String, String> params, HttpExchange exchange) {
        String host = hostOf(exchange);
        JsonArray domains = new JsonArray();
        domains.add(json("sdkapi", host, "userlg", host, "sdklogapi", host, "gdtapi", host,
                "ipv4", host + ":" + Backend.PORT + PREFIX + "ip/v4", "ipv6", host + ":" + Backend.PORT + PREFIX + "ip/v6"));
        return ok(domains);
    }

    /** The pages the SDK opens in its web views (agreement, customer service): a plain page with the title. */
    static void page(HttpExchange exchange, String title) throws IOException {
        Backend.body(exchange);
        Backend.reply(exchange, 200, "text/html", "<html><body><h3>" + title + "</h3></body></html>");
    }

    /** The caller's address, as plain text. */
    static void ip(HttpExchange exchange) throws IOException {
        Backend.body(exchange);
        Backend.reply(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    static JsonObject fastRegister(Map<String, String> params, HttpExchange exchange) {
        String uname;
        do {
            uname = "tw" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(uname));
        String pwd = Integer.toString(100000000 + random.nextInt(900000000), 36);
        return ok(json("uname", uname, "pwd", pwd));
    }

    static JsonObject register(Map<String, String> params, HttpExchange exchange) {
        String uname = params.getOrDefault("uname", "");
        String pwd = params.getOrDefault("pwd", "");
        if (!uname.matches("[A-Za-z0-9_]{4,20}") || pwd.length() < 6) {
            return fail(ERROR_ACCOUNT_INVALID, "账号需4-20位字母数字，密码至少6位");
        }
        Account account = new Account(nextUid.getAndIncrement(), uname, pwd);
        if (accounts.putIfAbsent(uname, account) != null) {
            return fail(ERROR_ACCOUNT_EXISTS, "账号已存在");
        }
        Backend.log("tw: registered " + uname + " uid " + account.uid);
        JsonObject answer = ok(json("uname", uname));
        answer.addProperty("sessionid", newSession(account));
        return answer;
    }

    /** type 1: the password as typed; type 2: its md5 (what an earlier login handed back). */
    static JsonObject login(Map<String, String> params, HttpExchange exchange) {
        Account account = accounts.get(params.getOrDefault("uname", ""));
        String pwd = params.getOrDefault("pwd", "");
        boolean match = account != null
                && ("2".equals(params.get("type")) ? TwCrypto.md5(account.pwd).equalsIgnoreCase(pwd) : account.pwd.equals(pwd));
        if (!match) {
            return fail(ERROR_LOGIN, "账号或密码错误");
        }
        JsonObject check = TwLoginBackend.riskCheck(params, account, exchange);
        if (check != null) return check;
        JsonObject answer = ok(json("uid", account.uid, "uname", account.uname, "pwd", TwCrypto.md5(account.pwd),
                "phone", account.phone, "bindPhone", account.phone.isEmpty() ? 0 : 1, "age", 0, "fcm", false, "reg", 0,
                "is_upgrade", TwPhoneBackend.upgraded.contains(account.uid)));
        TwRealNameBackend.loginFields(answer.getAsJsonObject("data"), account.uname);
        answer.addProperty("sessionid", newSession(account));
        Backend.log("tw: login " + account.uname);
        return answer;
    }

    static JsonObject token(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.uid);
        return ok(json("uid", account.uid, "uname", account.uname, "token", token, "channel_id", 1, "extension", "", "is_reg", 0));
    }

    /** The own channel: the session of a login becomes the game's token. */
    static JsonObject loginConfirm(Map<String, String> params, HttpExchange exchange) {
        String uname = sessions.get(params.getOrDefault("sessionid", ""));
        if (uname == null || !uname.equals(params.get("user_name"))) {
            return fail(ERROR_LOGIN, "登录已过期，请重新登录");
        }
        Backend.log("tw: login confirmed " + uname);
        return token(accounts.get(uname));
    }

    /** A channel login: the channel's sign is checked with the channel, then the channel user gets an account here. */
    static JsonObject loginConfirmChannel(Map<String, String> params, HttpExchange exchange) {
        JsonObject ext = gson.fromJson(params.getOrDefault("extension", "{}"), JsonObject.class);
        String userId = ext.has("userId") ? ext.get("userId").getAsString() : "";
        boolean signed = ext.has("platformId") && ext.has("timestamp") && ext.has("sign")
                && QyBackend.checkLoginSign(userId, ext.get("platformId").getAsString(), ext.get("timestamp").getAsString(),
                ext.get("sign").getAsString());
        if (!signed || !userId.equals(params.get("openid"))) {
            return fail(ERROR_LOGIN, "渠道登录校验失败");
        }
        Account account = accounts.computeIfAbsent("qy_" + userId, uname -> new Account(nextUid.getAndIncrement(), uname, ""));
        Backend.log("tw: channel login confirmed " + account.uname + " uid " + account.uid);
        return token(account);
    }

    static JsonObject roleReport(Map<String, String> params, HttpExchange exchange) {
        roleReports.add(params);
        Backend.log("tw: role report " + params.get("data_type") + " " + params.get("role_name") + " of uid " + params.get("user_id"));
        return ok(new JsonObject());
    }

    /** A channel order: the game's order under an order id of this backend, for the channel to pay. */
    static JsonObject orderByChannel(Map<String, String> params, HttpExchange exchange) {
        String orderId = "TW" + System.currentTimeMillis() + random.nextInt(1000);
        orders.put(orderId, params);
        Backend.log("tw: order " + orderId + " " + params.get("product_name") + " " + params.get("money") + " for uid " + params.get("user_id"));
        return ok(json("order_id", orderId, "money", params.get("money"), "product_name", params.get("product_name")));
    }

    /** The saved accounts the app lists (userList: [{uname,pwd}]) that still exist here. */
    static JsonObject accountFilter(Map<String, String> params, HttpExchange exchange) {
        JsonArray known = new JsonArray();
        for (JsonElement saved : gson.fromJson(params.getOrDefault("userList", "[]"), JsonArray.class)) {
            String uname = saved.getAsJsonObject().has("uname") ? saved.getAsJsonObject().get("uname").getAsString() : "";
            if (accounts.containsKey(uname)) {
                known.add(json("u", uname));
            }
        }
        JsonObject data = new JsonObject();
        data.add("userList", known);
        return ok(data);
    }
}
