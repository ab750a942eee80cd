// Part of the stand-in backend: the Tw backend's login paths beside the account login (under /tw/user/): the phone
// login with its SMS code, the carrier one-key login, the WeChat and other third-party logins, and the risk control of
// a password login (a flagged account is asked for a phone code or its ID number). Also the login switches of the init
// answer, as the game's settings on the backend. Accounts and sessions are TwBackend's; SMS codes go to the console.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TwLoginBackend {
    static final int ERROR_CODE = 30030004;
    static final int ERROR_VERIFY_NEEDED = 30050020;
    static final int ERROR_VERIFY = 30060034;
    static final int ERROR_THIRD = 30050030;

    /** The game's login settings the init answers with: one-key login, WeChat and Douyin login, the captcha. */
    public static volatile boolean onceLogin;
    public static volatile boolean wxLogin;
    public static volatile boolean dyLogin;
    public static volatile boolean passportCheck;
    /** The code the next SMS carries (a script sets it, as the player reads it on the phone); else a random one. */
    public static volatile String nextSmsCode;
    /** SMS codes sent: phone (or account of a risk check) -> {code, sessionid}. */
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Accounts the risk control stops: uname -> their ID number ("" when none is known). */
    static final Map<String, String> flagged = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(Backend backend) {
        TwBackend.api(backend, "user/send_login_code", TwLoginBackend::sendLoginCode);
        TwBackend.api(backend, "user/phone_login", TwLoginBackend::phoneLogin);
        TwBackend.api(backend, "user/once_login", TwLoginBackend::onceLogin);
        TwBackend.api(backend, "user/wechat_login", TwLoginBackend::weChatLogin);
        TwBackend.api(backend, "user/third_login", TwLoginBackend::thirdLogin);
        TwBackend.api(backend, "user/login_error_code", TwLoginBackend::loginErrorCode);
    }

    /** The risk control stops the next password login of the account until it proves its phone or ID number. */
    public static void flagRisk(String uname, String idNumber) {
        flagged.put(uname, idNumber);
    }

    /** The uid of an account (-1 when there is none). */
    public static int uid(String uname) {
        TwBackend.Account account = TwBackend.accounts.get(uname);
        return account == null ? -1 : account.uid;
    }

    /** The last code sent to a phone (or, for a risk check, to an account's phone). */
    public static String smsCode(String phoneOrAccount) {
        String[] sent = codes.get(phoneOrAccount);
        return sent == null ? null : sent[0];
    }

    /** The login switches of the init answer. */
    static void uiConfig(JsonObject ui) {
        ui.add("onceLoginData", TwBackend.json("onceLoginStatus", onceLogin ? 1 : 0,
                "onceLoginAppid", onceLogin ? "ol-1001" : "", "onceLoginAppkey", ""));
        ui.addProperty("switchWxLogin", wxLogin ? 1 : 0);
        ui.addProperty("switchDyLogin", dyLogin ? 1 : 0);
        ui.addProperty("passportCheck", passportCheck ? 1 : 0);
        ui.addProperty("passportCheckStr", "天地玄黄宇宙洪荒日月盈昃辰宿列张寒来暑往秋收冬藏");
    }

    /**
     * The risk check of a password login (user/login) that matched: null lets it through; a flagged account needs the
     * phone code of a login-error code session or the last 6 characters of its ID number.
     */
    static JsonObject riskCheck(Map<String, String> params, TwBackend.Account account, HttpExchange exchange) {
        String idNumber = flagged.get(account.uname);
        if (idNumber == null || exchange == null || !exchange.getRequestURI().getPath().endsWith("/user/login")) {
            return null;
        }
        if (params.containsKey("phone_code") || params.containsKey("last_id_card")) {
            boolean passed = params.containsKey("phone_code")
                    ? checkCode(account.uname, params.get("phone_code"), params.get("sessionid"))
                    : idNumber.length() >= 6
                    && idNumber.substring(idNumber.length() - 6).equalsIgnoreCase(params.get("last_id_card"));
            if (!passed) {
                return TwBackend.fail(ERROR_VERIFY, params.containsKey("phone_code") ? "验证码错误" : "身份证信息有误");
            }
            flagged.remove(account.uname);
            return null;
        }
        JsonObject dialog = TwBackend.json("message", "您的账号存在异常登录风险，请验证后登录", "phone", mask(account.phone),
                "is_bind_phone", !account.phone.isEmpty(), "is_bind_idcard", !idNumber.isEmpty());
        JsonObject answer = TwBackend.fail(ERROR_VERIFY_NEEDED, "账号需要验证");
        answer.add("data", TwBackend.json("dialog", dialog));
        return answer;
    }

    // ---- paths ----

    static JsonObject sendLoginCode(Map<String, String> params, HttpExchange exchange) {
        String phone = params.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return TwBackend.fail(ERROR_CODE, "手机号码格式错误");
        }
        return sendCode(phone, phone);
    }

    /** type 6: the code of a risk check goes to the account's bound phone. */
    static JsonObject loginErrorCode(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = TwBackend.accounts.get(params.getOrDefault("username", ""));
        if (account == null || account.phone.isEmpty()) {
            return TwBackend.fail(ERROR_VERIFY, "账号未绑定手机");
        }
        return sendCode(account.uname, account.phone);
    }

    static JsonObject phoneLogin(Map<String, String> params, HttpExchange exchange) {
        String phone = params.getOrDefault("phone", "");
        if (!checkCode(phone, params.get("code"), params.get("sessionid"))) {
            return TwBackend.fail(ERROR_CODE, "验证码错误或已过期");
        }
        codes.remove(phone);
        return loginAs(phone, "p" + phone, exchange);
    }

    /** The carrier's token names the number it authorised ("phone:" + number, as its one-login SDK hands it). */
    static JsonObject onceLogin(Map<String, String> params, HttpExchange exchange) {
        String token = params.getOrDefault("token", "");
        String phone = token.startsWith("phone:") ? token.substring(6) : "";
        if (!phone.matches("1\\d{10}") || params.getOrDefault("process_id", "").isEmpty()) {
            return TwBackend.fail(ERROR_THIRD, "本机号码校验失败");
        }
        return loginAs(phone, "p" + phone, exchange);
    }

    /** WeChat's authorisation code names the user's openid ("wxcode-" + openid, as the WeChat stand-in hands it). */
    static JsonObject weChatLogin(Map<String, String> params, HttpExchange exchange) {
        String code = params.getOrDefault("code", "");
        if (!code.startsWith("wxcode-") || params.getOrDefault("wx_appid", "").isEmpty()) {
            return TwBackend.fail(ERROR_THIRD, "微信授权失败");
        }
        return loginAs("", "wx_" + code.substring(7), exchange);
    }

    /** Other platforms: mtype names the platform, code its authorisation ("<mtype>code-" + openid). */
    static JsonObject thirdLogin(Map<String, String> params, HttpExchange exchange) {
        String mtype = params.getOrDefault("mtype", "");
        String code = params.getOrDefault("code", "");
        if (mtype.isEmpty() || !code.startsWith(mtype + "code-")) {
            return TwBackend.fail(ERROR_THIRD, "第三方授权失败");
        }
        return loginAs("", mtype + "_" + code.substring(mtype.length() + 5), exchange);
    }

    // ---- helpers ----

    private static JsonObject sendCode(String key, String phone) {
        String code = nextSmsCode != null ? nextSmsCode : String.format("%06d", random.nextInt(1_000_000));
        nextSmsCode = null;
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        codes.put(key, new String[] {code, sessionId});
        Backend.log("tw: SMS to " + phone + ": 验证码 " + code);
        JsonObject answer = TwBackend.ok(new JsonObject());
        answer.addProperty("errorMessage", "验证码已发送");
        answer.addProperty("sessionid", sessionId);
        return answer;
    }

    private static boolean checkCode(String key, String code, String sessionId) {
        String[] sent = codes.get(key);
        return sent != null && sent[0].equals(code)
                && (sessionId == null || sessionId.isEmpty() || sent[1].equals(sessionId));
    }

    /** The account of a phone number (or of a platform user): found, or made on its first login (reg = 1). */
    private static JsonObject loginAs(String phone, String newName, HttpExchange exchange) {
        TwBackend.Account account = null;
        for (TwBackend.Account each : TwBackend.accounts.values()) {
            if (!phone.isEmpty() && phone.equals(each.phone)) account = each;
        }
        boolean created = account == null && !TwBackend.accounts.containsKey(newName);
        if (created) {
            String pwd = UUID.randomUUID().toString().substring(0, 12);
            TwBackend.register(Map.of("uname", newName, "pwd", pwd), exchange);
            TwBackend.accounts.get(newName).phone = phone;
        }
        if (account == null) account = TwBackend.accounts.get(newName);
        Map<String, String> login = Map.of("uname", account.uname, "pwd", TwCrypto.md5(account.pwd), "type", "2");
        JsonObject answer = TwBackend.login(login, exchange);
        answer.getAsJsonObject("data").addProperty("reg", created ? 1 : 0);
        return answer;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
