// Part of the stand-in backend: the Tw backend's password and phone paths (under /tw/): the phone an account has, the
// forgotten password (code to the bound phone, check, new password), the SMS codes of the personal center (2 modify
// password, 3 the bound phone before a change, 4 a phone to bind, 5 account upgrade) and what they allow, the login
// info of a session and the bind-phone tips. Codes go to the console; accounts and sessions are TwBackend's.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TwPhoneBackend {
    static final int ERROR_NO_PHONE = 30070001;
    static final int ERROR_CODE = 30070002;
    static final int ERROR_NOT_VERIFIED = 30070003;
    static final int ERROR_PHONE_TAKEN = 30070004;
    static final int ERROR_SESSION = 30070005;

    /** For scripts: the code the next SMS carries (what the player reads on the phone); else a random one. */
    public static volatile String nextSmsCode;
    /** The operator's setting: ask players without a phone to bind one (the bind-phone tips); off unless turned on. */
    public static volatile boolean askToBind;

    /** The last code sent to each phone. */
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** Codes of the personal center: uname|type -> {phone, code}; a checked one moves to `verified`. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> verified = new ConcurrentHashMap<>();
    /** Forgotten passwords: code session -> {uname, phone, code}; a checked code gives a reset session -> uname. */
    private static final Map<String, String[]> resetCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> resetSessions = new ConcurrentHashMap<>();
    static final Set<Integer> upgraded = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextUid = new AtomicInteger(900001);
    private static final SecureRandom random = new SecureRandom();

    static void register(Backend backend) {
        TwBackend.api(backend, "user/check_phone", TwPhoneBackend::checkPhone);
        TwBackend.api(backend, "user/reset_password_code", TwPhoneBackend::resetCode);
        TwBackend.api(backend, "user/reset_password_verify", TwPhoneBackend::resetVerify);
        TwBackend.api(backend, "user/reset_password", TwPhoneBackend::resetPassword);
        TwBackend.api(backend, "sdk/send_sms_code", TwPhoneBackend::sendSmsCode);
        TwBackend.api(backend, "sdk/check_sms_code", TwPhoneBackend::checkSmsCode);
        TwBackend.api(backend, "user/bind_phone", TwPhoneBackend::bindPhone);
        TwBackend.api(backend, "user/modify_password", TwPhoneBackend::modifyPassword);
        TwBackend.api(backend, "user/upgrade", TwPhoneBackend::upgrade);
        TwBackend.api(backend, "user/login_info", TwPhoneBackend::loginInfo);
        TwBackend.api(backend, "sdk/check_bind_phone", TwPhoneBackend::checkBindPhone);
    }

    /** For tests and scripts: an account made by the operator, with a bound phone or none (""). */
    public static void addAccount(String uname, String pwd, String phone) {
        TwBackend.Account account = new TwBackend.Account(nextUid.getAndIncrement(), uname, pwd);
        account.phone = phone;
        TwBackend.accounts.put(uname, account);
    }

    public static void addAccount(String uname, String pwd) {
        addAccount(uname, pwd, "");
    }

    /** The last code sent to this phone (what the player reads on it). */
    public static String smsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** For tests: the account's password and phone as the backend holds them, or null. */
    public static String[] account(String uname) {
        TwBackend.Account account = TwBackend.accounts.get(uname);
        return account == null ? null : new String[]{account.pwd, account.phone};
    }

    private static String sms(String phone) {
        String code = nextSmsCode != null ? nextSmsCode : String.format("%06d", random.nextInt(1000000));
        lastCodes.put(phone, code);
        Backend.log("tw SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    private static TwBackend.Account sessionAccount(Map<String, String> params) {
        String uname = TwBackend.sessions.get(params.getOrDefault("sessionid", ""));
        return uname == null ? null : TwBackend.accounts.get(uname);
    }

    private static JsonObject withSession(JsonObject answer, String sessionId, String message) {
        answer.addProperty("sessionid", sessionId);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    static JsonObject checkPhone(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = TwBackend.accounts.get(params.getOrDefault("user_name", ""));
        if (account == null) return TwBackend.fail(TwBackend.ERROR_ACCOUNT_INVALID, "账号不存在");
        return TwBackend.ok(TwBackend.json("phone", account.phone));
    }

    static JsonObject resetCode(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = TwBackend.accounts.get(params.getOrDefault("username", ""));
        if (account == null || account.phone.isEmpty()) return TwBackend.fail(ERROR_NO_PHONE, "账号未绑定手机");
        String session = UUID.randomUUID().toString().replace("-", "");
        resetCodes.put(session, new String[]{account.uname, account.phone, sms(account.phone)});
        return withSession(TwBackend.ok(new JsonObject()), session, "验证码已发送");
    }

    static JsonObject resetVerify(Map<String, String> params, HttpExchange exchange) {
        String[] sent = resetCodes.get(params.getOrDefault("sessionid", ""));
        if (sent == null || !sent[2].equals(params.get("code"))) return TwBackend.fail(ERROR_CODE, "验证码错误");
        resetCodes.remove(params.get("sessionid"));
        String session = UUID.randomUUID().toString().replace("-", "");
        resetSessions.put(session, sent[0]);
        return withSession(TwBackend.ok(new JsonObject()), session, "验证通过");
    }

    static JsonObject resetPassword(Map<String, String> params, HttpExchange exchange) {
        String uname = resetSessions.get(params.getOrDefault("sessionid", ""));
        if (uname == null) return TwBackend.fail(ERROR_NOT_VERIFIED, "请先验证手机");
        String pwd = params.getOrDefault("new_password", "");
        if (pwd.length() < 6) return TwBackend.fail(TwBackend.ERROR_ACCOUNT_INVALID, "密码至少6位");
        resetSessions.remove(params.get("sessionid"));
        TwBackend.accounts.get(uname).pwd = pwd;
        Backend.log("tw: password of " + uname + " reset");
        return withSession(TwBackend.ok(new JsonObject()), "", "密码重置成功，请用新密码登录");
    }

    /** type 4 goes to the phone to bind (param phone); the others to the phone the account has. */
    static JsonObject sendSmsCode(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null || !account.uname.equals(params.get("username"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        String type = params.getOrDefault("type", "");
        String phone = "4".equals(type) ? params.getOrDefault("phone", "") : account.phone;
        if (phone.isEmpty()) return TwBackend.fail(ERROR_NO_PHONE, "账号未绑定手机");
        codes.put(account.uname + "|" + type, new String[]{phone, sms(phone)});
        return withSession(TwBackend.ok(new JsonObject()), "", "验证码已发送");
    }

    static JsonObject checkSmsCode(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        String key = account.uname + "|" + params.getOrDefault("type", "");
        String[] sent = codes.get(key);
        if (sent == null || !sent[1].equals(params.get("code"))
                || (params.containsKey("phone") && !sent[0].equals(params.get("phone")))) {
            return TwBackend.fail(ERROR_CODE, "验证码错误");
        }
        codes.remove(key);
        verified.put(key, sent[0]);
        return TwBackend.ok(new JsonObject());
    }

    /** A phone checked with type 4; an account that has a phone must have checked that one first (type 3). */
    static JsonObject bindPhone(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        String phone = params.getOrDefault("phone", "");
        if (account == null || !account.uname.equals(params.get("username"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        if (!phone.equals(verified.get(account.uname + "|4"))
                || (!account.phone.isEmpty() && !account.phone.equals(verified.get(account.uname + "|3")))) {
            return TwBackend.fail(ERROR_NOT_VERIFIED, "请先验证手机");
        }
        for (TwBackend.Account other : TwBackend.accounts.values()) {
            if (other != account && other.phone.equals(phone)) return TwBackend.fail(ERROR_PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        verified.remove(account.uname + "|4");
        verified.remove(account.uname + "|3");
        account.phone = phone;
        Backend.log("tw: " + account.uname + " bound phone " + phone);
        return TwBackend.ok(new JsonObject());
    }

    /** With the old password, or after the code of type 2. */
    static JsonObject modifyPassword(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null || !account.uname.equals(params.get("username"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        boolean allowed = params.containsKey("password") ? account.pwd.equals(params.get("password"))
                : verified.remove(account.uname + "|2") != null;
        if (!allowed) return TwBackend.fail(TwBackend.ERROR_LOGIN, params.containsKey("password") ? "旧密码错误" : "请先验证手机");
        String pwd = params.getOrDefault("new_password", "");
        if (pwd.length() < 6) return TwBackend.fail(TwBackend.ERROR_ACCOUNT_INVALID, "密码至少6位");
        account.pwd = pwd;
        TwBackend.sessions.values().removeIf(account.uname::equals);
        Backend.log("tw: password of " + account.uname + " modified");
        return TwBackend.ok(new JsonObject());
    }

    /** After the code of type 5 the account (its uid and phone) goes on under a new name and password, once. */
    static JsonObject upgrade(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null || !account.uname.equals(params.get("user_name"))
                || !String.valueOf(account.uid).equals(params.get("uid"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        if (upgraded.contains(account.uid)) return TwBackend.fail(TwBackend.ERROR_ACCOUNT_INVALID, "账号已升级");
        if (verified.remove(account.uname + "|5") == null) return TwBackend.fail(ERROR_NOT_VERIFIED, "请先验证手机");
        String uname = params.getOrDefault("new_uname", "");
        String pwd = params.getOrDefault("new_password", "");
        if (!uname.matches("[A-Za-z0-9_]{4,20}") || pwd.length() < 6) {
            return TwBackend.fail(TwBackend.ERROR_ACCOUNT_INVALID, "账号需4-20位字母数字，密码至少6位");
        }
        TwBackend.Account renamed = new TwBackend.Account(account.uid, uname, pwd);
        renamed.phone = account.phone;
        if (TwBackend.accounts.putIfAbsent(uname, renamed) != null) {
            return TwBackend.fail(TwBackend.ERROR_ACCOUNT_EXISTS, "账号已存在");
        }
        TwBackend.accounts.remove(account.uname);
        TwBackend.sessions.values().removeIf(account.uname::equals);
        upgraded.add(account.uid);
        Backend.log("tw: " + account.uname + " upgraded to " + uname);
        return TwBackend.ok(new JsonObject());
    }

    /** The session's account as a login gives it, under the same session. */
    static JsonObject loginInfo(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        JsonObject answer = TwBackend.ok(TwBackend.json("uid", account.uid, "uname", account.uname,
                "pwd", TwCrypto.md5(account.pwd), "phone", account.phone, "bindPhone", account.phone.isEmpty() ? 0 : 1,
                "age", 0, "fcm", false, "reg", 0, "is_upgrade", upgraded.contains(account.uid)));
        answer.addProperty("sessionid", params.get("sessionid"));
        return answer;
    }

    static JsonObject checkBindPhone(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = sessionAccount(params);
        if (account == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        boolean ask = askToBind && account.phone.isEmpty();
        JsonObject tips = TwBackend.json("msge", "为了您的账号安全，请绑定手机", "clLabel", 0, "ext", "",
                "button", TwBackend.json("bindPhone", "去绑定", "userBack", "稍后"));
        JsonObject data = TwBackend.json("playero", ask ? "dialog" : "none");
        data.add("dataTips", tips);
        return TwBackend.ok(data);
    }
}
