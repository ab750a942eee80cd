// Part of the stand-in backend: the Tw backend's legacy (non-V2) calls of TwHttpUtils.post()/postBASE_URL()/postDATAS_URL().
// Plain form posts (no crypto, no sign) naming the call in the param `do`; each answer is {"ret":1 ok | 0,"msg":..} plus
// the call's fields, and echoes the `requestid` of the URL. Accounts and sessions are TwBackend's; SMS codes go to the console.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class TwLegacyBackend {
    /** "path:do" -> the call; the simulator report has no `do`. */
    private static final Map<String, TwBackend.Api> CALLS = new HashMap<>();
    /** Real-name records: uname -> ID number. */
    static final Map<String, String> realNames = new ConcurrentHashMap<>();
    /** Phone login codes: code session -> {phone, code}. */
    static final Map<String, String[]> phoneCodes = new ConcurrentHashMap<>();
    /** New-device codes: uname|imei -> code; verified devices. */
    static final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    static final Set<String> devices = ConcurrentHashMap.newKeySet();
    static final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();
    static final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();
    static final List<Map<String, String>> simulators = new CopyOnWriteArrayList<>();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final SecureRandom random = new SecureRandom();

    static void register(Backend backend) {
        CALLS.put("sdk/base:loginVerifyImeiCode", TwLegacyBackend::loginVerifyImeiCode);
        CALLS.put("sdk/base:setFcm", TwLegacyBackend::setFcm);
        CALLS.put("sdk/base:getGameCss", TwLegacyBackend::getGameCss);
        CALLS.put("sdk/base:get_login_phone_code", TwLegacyBackend::getLoginPhoneCode);
        CALLS.put("sdk/base:check_login_phone_code", TwLegacyBackend::checkLoginPhoneCode);
        CALLS.put("sdk/datas:notice_read", TwLegacyBackend::noticeRead);
        CALLS.put("sdk/bind_phone_switch:bindPhoneSwitch", TwLegacyBackend::bindPhoneSwitch);
        CALLS.put("sdk/android_log:install", TwLegacyBackend::install);
        CALLS.put("sdk/simulator_log:", TwLegacyBackend::simulator);
        for (String path : new String[]{"sdk/base", "sdk/datas", "sdk/bind_phone_switch", "sdk/android_log", "sdk/simulator_log"}) {
            backend.handle(TwBackend.PREFIX + path, exchange -> {
                Map<String, String> params = Backend.form(Backend.body(exchange));
                TwBackend.Api call = CALLS.get(path + ":" + params.getOrDefault("do", ""));
                JsonObject answer = call == null ? fail("未知接口") : call.answer(params, exchange);
                answer.addProperty("requestid", Backend.form(exchange.getRequestURI().getRawQuery()).getOrDefault("requestid", ""));
                Backend.reply(exchange, 200, "application/json", answer.toString());
            });
        }
    }

    static JsonObject ok(Object... keysAndValues) {
        JsonObject answer = TwBackend.json(keysAndValues);
        answer.addProperty("ret", 1);
        answer.addProperty("msg", "success");
        return answer;
    }

    static JsonObject fail(String msg) {
        return TwBackend.json("ret", 0, "msg", msg);
    }

    /** The account of the session `phpsessid`, or null when the session is unknown. */
    static TwBackend.Account account(Map<String, String> params) {
        String uname = TwBackend.sessions.get(params.getOrDefault("phpsessid", ""));
        return uname == null ? null : TwBackend.accounts.get(uname);
    }

    static String smsCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** The birth date of an 18-digit resident ID number whose check digit holds, else null. */
    static LocalDate birthOf(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- calls ----

    /** A login from a device the account has not used: a code goes by SMS, the next call with it lets the device in. */
    static JsonObject loginVerifyImeiCode(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null || !account.uname.equals(params.get("uname"))) return fail("登录已过期，请重新登录");
        String device = account.uname + "|" + params.getOrDefault("imei", "");
        if (devices.contains(device)) return ok();
        String code = deviceCodes.get(device);
        if (code == null) {
            code = smsCode();
            deviceCodes.put(device, code);
            Backend.log("tw: SMS device code for " + account.uname + ": " + code);
            return fail("验证码已发送，请输入短信验证码");
        }
        if (!code.equals(params.get("code"))) return fail("验证码错误");
        deviceCodes.remove(device);
        devices.add(device);
        return ok();
    }

    static JsonObject setFcm(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null || !account.uname.equals(params.get("uname"))) return fail("登录已过期，请重新登录");
        if (!params.getOrDefault("truename", "").matches("[\\u4e00-\\u9fa5·]{2,20}")) return fail("请输入正确的真实姓名");
        String id = params.getOrDefault("idcard", "").toUpperCase();
        LocalDate birth = birthOf(id);
        if (birth == null) return fail("身份证号码有误，请重新输入");
        int age = Period.between(birth, LocalDate.now()).getYears();
        realNames.put(account.uname, id);
        Backend.log("tw: real name of " + account.uname + ", age " + age);
        JsonObject answer = ok("age", age, "code", 1);
        if (age < 18) {
            answer.addProperty("playero", "dialog");
            answer.add("data_tips", TwBackend.json("msge", "根据防沉迷规定，未成年人仅可在规定时段进入游戏，且不能充值",
                    "button", TwBackend.json("user_back", "我知道了")));
        }
        return answer;
    }

    static JsonObject getGameCss(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null || !String.valueOf(account.uid).equals(params.get("uid"))) return fail("登录已过期，请重新登录");
        String onkf = TwBackend.hostOf(exchange) + ":" + Backend.PORT + TwBackend.PREFIX + "sdk/kf?uid=" + account.uid;
        return ok("data", TwBackend.json("kfq", "0", "onkf", onkf));
    }

    static JsonObject getLoginPhoneCode(Map<String, String> params, HttpExchange exchange) {
        String phone = params.getOrDefault("phone", "");
        if (!phone.matches("1[3-9]\\d{9}")) return fail("请输入正确的手机号");
        String code = smsCode();
        String session = UUID.randomUUID().toString().replace("-", "");
        phoneCodes.put(session, new String[]{phone, code});
        Backend.log("tw: SMS login code to " + phone + ": " + code);
        return ok("sessionid", session);
    }

    /** The code right: the account of that phone logs in; a phone never seen gets a new account. */
    static JsonObject checkLoginPhoneCode(Map<String, String> params, HttpExchange exchange) {
        String[] sent = phoneCodes.get(params.getOrDefault("phpsessid", ""));
        if (sent == null) return fail("验证码已失效，请重新获取");
        if (!sent[1].equals(params.get("code"))) return fail("验证码错误");
        phoneCodes.remove(params.get("phpsessid"));
        TwBackend.Account account = TwBackend.accounts.values().stream().filter(a -> sent[0].equals(a.phone)).findFirst().orElse(null);
        int reg = account == null ? 1 : 0;
        String session;
        if (account == null) {
            String pwd = Integer.toString(100000000 + random.nextInt(900000000), 36);
            JsonObject registered = TwBackend.register(Map.of("uname", "m" + sent[0], "pwd", pwd), exchange);
            if (!registered.has("sessionid")) return fail(registered.get("errorMessage").getAsString());
            account = TwBackend.accounts.get("m" + sent[0]);
            account.phone = sent[0];
            session = registered.get("sessionid").getAsString();
        } else {
            session = TwBackend.newSession(account);
        }
        Backend.log("tw: phone login " + account.uname);
        return ok("uid", account.uid, "uname", account.uname, "pwd", TwCrypto.md5(account.pwd), "reg", reg,
                "cancel_reset_login", 0, "sessionid", session);
    }

    static JsonObject noticeRead(Map<String, String> params, HttpExchange exchange) {
        String notice = params.getOrDefault("notice_id", "");
        if (!TwBackend.accounts.containsKey(params.getOrDefault("uname", "")) || notice.isEmpty()) return fail("参数错误");
        readNotices.computeIfAbsent(params.get("uname"), uname -> ConcurrentHashMap.newKeySet()).add(notice);
        return ok();
    }

    /** The bind-phone prompts (after login, before and after a recharge) are on while the account has no phone. */
    static JsonObject bindPhoneSwitch(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null) return fail("登录已过期，请重新登录");
        int on = account.phone.isEmpty() ? 1 : 0;
        return ok("data", TwBackend.json("after_login", on, "before_recharge", on, "after_recharge", on));
    }

    static JsonObject install(Map<String, String> params, HttpExchange exchange) {
        if (!"install".equals(params.get("action"))) return fail("参数错误");
        installs.add(params);
        Backend.log("tw: install reported (" + installs.size() + ")");
        return ok();
    }

    static JsonObject simulator(Map<String, String> params, HttpExchange exchange) {
        if (params.getOrDefault("des_data", "").isEmpty()) return fail("参数错误");
        simulators.add(params);
        Backend.log("tw: simulator report (" + simulators.size() + ")");
        return ok();
    }
}
