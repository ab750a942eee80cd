// Part of the stand-in backend: the norralia game platform (the URLs of assets/ppgamesdk_conf.properties, under
// /norralia/). Every request but the ad proof is signed as the SDK's Signature does it (sorted "k=v" joined, the app's
// protocol token appended, md5); a request whose sign does not match is refused. It keeps accounts and their logins,
// SMS codes (printed on the console), orders, questions and the rank, heartbeat, share, network-error and download
// records, and computes each answer from them. The deposit side lives in NorraliaPay.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NorraliaBackend {
    static final String PREFIX = "/norralia/";
    /** The apps served: channel (meta-data com_obmebex_channel) → protocol token (com_obmebex_sdkProtocolToken). */
    static final Map<String, String> APPS = Map.of("norralia", "norralia-sdk-token");
    static final int LOGIN_OK = 5, OK = 1, ERROR_SIGN = -3, ERROR_LOGIN = 2, ERROR_TOKEN = 4, ERROR_EXISTS = 6,
            ERROR_CODE = 7, ERROR_INPUT = 8;
    /** The question types customer service takes. */
    static final Map<String, String> QUESTION_TYPES = new TreeMap<>(Map.of("1", "充值问题", "2", "账号问题", "3", "游戏问题"));

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Kept records by kind: heartbeat, networkerror, share, rank, question, download, adTracking. */
    private static final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
    /** For scripts: the code the next SMS carries (what the player reads on the phone); else a random one. */
    public static volatile String nextSmsCode;
    private static final AtomicInteger nextUserid = new AtomicInteger(20001);
    private static final SecureRandom random = new SecureRandom();

    static final class Account {
        final String userid;
        final String username;
        String password;
        String phone = "";
        int realcheck;
        String accesstoken = "";
        String logintime = "";
        String sign = "";

        Account(String username, String password) {
            this.userid = String.valueOf(nextUserid.getAndIncrement());
            this.username = username;
            this.password = password;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("userid", userid).put("username", username).put("nickname", username)
                    .put("openuid", "nr" + userid).put("sex", "0").put("logintime", logintime).put("sign", sign)
                    .put("accesstoken", accesstoken).put("phone", phone).put("realcheck", realcheck);
        }
    }

    /** One signed path: the answer computed from the request's params. */
    interface Api {
        JSONObject answer(Map<String, String> p) throws JSONException;
    }

    static void register(Backend backend) {
        Map<String, Api> apis = new TreeMap<>();
        apis.put("conf", p -> result(OK, "ok", conf()));
        apis.put("login", NorraliaBackend::login);
        apis.put("auto_login", NorraliaBackend::autoLogin);
        apis.put("register", p -> register(p.get("username"), p.get("password"), ""));
        apis.put("send_sms", NorraliaBackend::sendSms);
        apis.put("register_by_phone", p -> checkCode(p) ? register(p.get("phone"), p.get("password"), p.get("phone"))
                : result(ERROR_CODE, "验证码错误", null));
        apis.put("change_password", NorraliaBackend::changePassword);
        apis.put("real_name", NorraliaBackend::realName);
        apis.put("bind_phone", NorraliaBackend::bindPhone);
        apis.put("rank", p -> record("rank", p));
        apis.put("heartbeat", p -> record("heartbeat", p));
        apis.put("network_error", p -> record("networkerror", p));
        apis.put("share", p -> record("share", p));
        apis.put("download_record", p -> record("download", p));
        apis.put("question_types", p -> questionTypes());
        apis.put("questions", NorraliaBackend::questions);
        apis.put("submit_question", NorraliaBackend::submitQuestion);
        apis.put("login_other_app", NorraliaBackend::loginOtherApp);
        apis.put("games", p -> result(OK, "ok", null).put("data", new JSONObject().put("next", false)
                .put("rows", new JSONArray().put(game("xyj", "西游记", 4.5f)).put(game("shz", "水浒传", 4f))).toString()));
        apis.put("game_info", p -> result(OK, "ok", game(p.get("alias"), p.get("alias"), 4f)));
        apis.put("ads", p -> result(OK, "ok", null).put("data", new JSONArray().put(new JSONObject().put("game", "xyj")
                .put("image", "").put("type", "1").put("link", Backend.HOST + PREFIX + "download/xyj.apk"))));
        NorraliaPay.register(apis);
        backend.handle(PREFIX, ex -> serve(ex, apis));
    }

    private static void serve(HttpExchange ex, Map<String, Api> apis) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (name.equals("agreement") || name.equals("fans")) {
            Backend.reply(ex, 200, "text/html", "<html><body><h3>" + (name.equals("fans") ? "粉丝圈" : "用户协议")
                    + "</h3></body></html>");
            return;
        }
        if (name.equals("exit.png")) {
            TwPayBackend.qr(ex); // 退出页的图片：空白的占位图
            return;
        }
        if (name.startsWith("download/")) {
            Backend.reply(ex, 200, "application/octet-stream", "APK " + name);
            return;
        }
        Map<String, String> p = Backend.form(Backend.body(ex));
        JSONObject answer;
        try {
            if (name.equals("ad_tracking")) {
                answer = record("adTracking", p); // 广告凭证不签名
            } else if (!apis.containsKey(name)) {
                Backend.reply(ex, 404, "text/plain", "not found");
                return;
            } else if (!signed(p)) {
                answer = result(ERROR_SIGN, "签名错误", null);
            } else {
                answer = apis.get(name).answer(p);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Backend.log("norralia " + name + " " + p + " -> " + answer);
        Backend.reply(ex, 200, "application/json", answer.toString());
    }

    /** The SDK's sign: md5 of the sorted "k=v" strings joined, followed by the channel's protocol token. */
    static boolean signed(Map<String, String> p) {
        String token = APPS.get(p.getOrDefault("channel", ""));
        if (token == null || !p.containsKey("sign")) return false;
        List<String> pairs = new ArrayList<>();
        p.forEach((k, v) -> {
            if (!k.equals("sign")) pairs.add(k + "=" + v);
        });
        Collections.sort(pairs);
        return QyBackend.md5(String.join("", pairs) + token).equals(p.get("sign"));
    }

    /** For the QY server's own-login token check: is this the sign the platform gave the user's last login? */
    public static boolean isLoginSign(String userid, String logintime, String sign) {
        for (Account a : accounts.values()) {
            if (a.userid.equals(userid)) return !a.sign.isEmpty() && a.logintime.equals(logintime) && a.sign.equals(sign);
        }
        return false;
    }

    /** A player who already has an account, real-name checked (as one registered earlier would). */
    public static void addAccount(String username, String password, String phone) {
        Account a = new Account(username, password);
        a.phone = phone;
        a.realcheck = 1;
        accounts.put(username, a);
    }

    /** The last SMS code sent to this phone (what the player reads on the phone). */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static List<Map<String, String>> records(String kind) {
        return records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject conf() throws JSONException {
        return new JSONObject().put("time", System.currentTimeMillis() / 1000).put("heartbeat_frequency", "60")
                .put("payment", "7").put("visible_float", "1").put("serviceQQ", "800012345")
                .put("serviceEmail", "service@127.0.0.1").put("officialSite", Backend.HOST + PREFIX + "fans")
                .put("serviceTel", "4000000000").put("image", Backend.HOST + PREFIX + "exit.png")
                .put("android_link", Backend.HOST + PREFIX + "download/ljzc.apk")
                .put("setTitle", "一起来玩").put("setText", "邀请你加入游戏").put("setUrl", Backend.HOST + PREFIX + "fans");
    }

    private static JSONObject login(Map<String, String> p) throws JSONException {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null || !a.password.equals(p.get("password"))) return result(ERROR_LOGIN, "账号或密码错误", null);
        return loggedIn(a);
    }

    private static JSONObject loggedIn(Account a) throws JSONException {
        a.accesstoken = Long.toHexString(random.nextLong());
        a.logintime = String.valueOf(System.currentTimeMillis() / 1000);
        a.sign = QyBackend.md5(a.userid + a.logintime + APPS.get("norralia"));
        return result(LOGIN_OK, "登录成功", a.toJson());
    }

    private static JSONObject autoLogin(Map<String, String> p) throws JSONException {
        Account a = authed(p);
        return a == null ? result(ERROR_TOKEN, "登录已失效，请重新登录", null) : result(LOGIN_OK, "登录成功", a.toJson());
    }

    private static JSONObject register(String username, String password, String phone) throws JSONException {
        if (username == null || username.isEmpty() || password == null || password.length() < 6) {
            return result(ERROR_INPUT, "账号不能为空，密码至少6位", null);
        }
        Account a = new Account(username, password);
        a.phone = phone;
        if (accounts.putIfAbsent(username, a) != null) return result(ERROR_EXISTS, "账号已存在", null);
        return loggedIn(a);
    }

    private static JSONObject sendSms(Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return result(ERROR_INPUT, "手机号码无效", null);
        String code = nextSmsCode != null ? nextSmsCode : String.format("%06d", random.nextInt(1000000));
        nextSmsCode = null;
        smsCodes.put(phone, code);
        Backend.log("norralia SMS to " + phone + ": 验证码 " + code);
        return result(OK, "验证码已发送", null);
    }

    private static boolean checkCode(Map<String, String> p) {
        String code = p.get("code");
        return code != null && smsCodes.remove(p.getOrDefault("phone", ""), code);
    }

    private static JSONObject changePassword(Map<String, String> p) throws JSONException {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null || !a.password.equals(p.get("password"))) return result(ERROR_LOGIN, "账号或原密码错误", null);
        if (p.getOrDefault("newpassword", "").length() < 6) return result(ERROR_INPUT, "新密码至少6位", null);
        a.password = p.get("newpassword");
        a.accesstoken = "";
        return result(OK, "密码修改成功", null);
    }

    private static JSONObject realName(Map<String, String> p) throws JSONException {
        Account a = authed(p);
        if (a == null) return result(ERROR_TOKEN, "登录已失效，请重新登录", null);
        if (p.getOrDefault("name", "").isEmpty() || !p.getOrDefault("idcard", "").matches("\\d{17}[\\dXx]")) {
            return result(ERROR_INPUT, "姓名或身份证号码无效", null);
        }
        a.realcheck = 1;
        return result(OK, "实名认证成功", null);
    }

    private static JSONObject bindPhone(Map<String, String> p) throws JSONException {
        Account a = authed(p);
        if (a == null) return result(ERROR_TOKEN, "登录已失效，请重新登录", null);
        if (!checkCode(p)) return result(ERROR_CODE, "验证码错误", null);
        a.phone = p.get("phone");
        return result(OK, "绑定成功", null);
    }

    /** The account whose current access token the request carries. */
    static Account authed(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        return a != null && !a.accesstoken.isEmpty() && a.accesstoken.equals(p.get("accesstoken")) ? a : null;
    }

    private static JSONObject questionTypes() throws JSONException {
        JSONArray types = new JSONArray();
        for (Map.Entry<String, String> t : QUESTION_TYPES.entrySet()) {
            types.put(new JSONObject().put("tid", t.getKey()).put("title", t.getValue()));
        }
        return result(OK, "ok", null).put("data", types);
    }

    private static JSONObject questions(Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map<String, String> q : records("question")) {
            if (q.get("username").equals(p.get("username"))) {
                list.put(new JSONObject().put("question", q.get("content")).put("qtime", q.get("qtime"))
                        .put("answer", q.getOrDefault("answer", "")).put("atime", q.getOrDefault("atime", "")));
            }
        }
        return result(OK, "ok", null).put("data", list);
    }

    private static JSONObject submitQuestion(Map<String, String> p) throws JSONException {
        if (!accounts.containsKey(p.getOrDefault("username", ""))) return result(ERROR_LOGIN, "账号不存在", null);
        if (!QUESTION_TYPES.containsKey(p.get("tid")) || p.getOrDefault("content", "").isEmpty()) {
            return result(ERROR_INPUT, "请选择问题类型并填写内容", null);
        }
        Map<String, String> q = new TreeMap<>(p);
        q.put("qtime", String.valueOf(System.currentTimeMillis() / 1000));
        records("question").add(q);
        return result(OK, "问题已提交", null);
    }

    private static JSONObject loginOtherApp(Map<String, String> p) throws JSONException {
        Account a = authed(p);
        if (a == null) return result(ERROR_TOKEN, "登录已失效，请重新登录", null);
        if (!"2".equals(p.get("target"))) return result(ERROR_INPUT, "未知的应用", null);
        return result(OK, "ok", null).put("data", new JSONObject()
                .put("url", Backend.HOST + PREFIX + "fans?uid=" + a.userid).toString());
    }

    private static JSONObject game(String alias, String name, float star) throws JSONException {
        return new JSONObject().put("alias", alias).put("name", name).put("icon", "")
                .put("link", Backend.HOST + PREFIX + "download/" + alias + ".apk").put("download_total", "1200")
                .put("size", "35M").put("star", star);
    }

    private static JSONObject record(String kind, Map<String, String> p) throws JSONException {
        Map<String, String> kept = new TreeMap<>(p);
        kept.keySet().removeAll(List.of("sign", "time", "device", "os"));
        records(kind).add(kept);
        return result(OK, "ok", null);
    }

    static JSONObject result(int code, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? json : json.put("data", data);
    }
}
