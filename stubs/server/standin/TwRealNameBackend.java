// Part of the stand-in backend: the Tw backend's real-name state (under /tw/). An account's real name is the ID number
// recorded for it (TwLegacyBackend.realNames, shared with the legacy setFcm): the login answer's fcm/age/is_adult come from
// it, `user/fcm` checks and records one for the session's account, and an order of a minor is refused with the
// anti-addiction dialog data (`dialog_data`) the app shows; with `realNameToPay` set, so is an order of an account with
// no real name, its notice carrying the real-name button (`name_fcm`).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

public final class TwRealNameBackend {
    static final int ERROR_SESSION = 30050002;
    static final int ERROR_ID_CARD = 30070001;
    static final int ERROR_MINOR_PAY = 30080001;
    static final int ERROR_NO_REAL_NAME_PAY = 30080002;
    /** The game's rule that an account with no real name may not pay: off unless a test or script turns it on. */
    public static volatile boolean realNameToPay;

    static void register(Backend backend) {
        TwBackend.api(backend, "user/fcm", TwRealNameBackend::fcm);
    }

    /** The age of the account's recorded ID number, or -1 when it has no real name. */
    static int age(String uname) {
        String id = TwLegacyBackend.realNames.get(uname);
        LocalDate birth = id == null ? null : TwLegacyBackend.birthOf(id);
        return birth == null ? -1 : Period.between(birth, LocalDate.now()).getYears();
    }

    /** The real-name fields of a login answer's data: fcm = real name done, age, is_adult. */
    static void loginFields(JsonObject data, String uname) {
        int age = age(uname);
        data.addProperty("fcm", age >= 0);
        data.addProperty("age", Math.max(age, 0));
        data.addProperty("is_adult", age >= 18);
    }

    /**
     * The refusal of a minor's order (or, under `realNameToPay`, of an account with no real name, with the real-name
     * button), with the anti-addiction dialog the app shows (dialog_data), else null.
     * The pay path (`pay/order`) answers this before it makes the order.
     */
    static JsonObject payLimit(String uname) {
        int age = age(uname);
        if (age >= 18 || age < 0 && !realNameToPay) return null;
        boolean noRealName = age < 0;
        String msg = noRealName ? "根据国家防沉迷规定，未实名认证的用户不能在游戏中充值，请先完成实名认证。"
                : "根据国家防沉迷规定，未满18周岁的用户不能在游戏中充值。";
        JsonObject answer = TwBackend.fail(noRealName ? ERROR_NO_REAL_NAME_PAY : ERROR_MINOR_PAY, msg);
        JsonObject buttons = TwBackend.json("user_back", "我知道了");
        if (noRealName) buttons.addProperty("name_fcm", "去实名认证");
        JsonObject dialog = TwBackend.json("playero", "dialog", "data", TwBackend.json("msge", msg, "button", buttons));
        answer.add("data", TwBackend.json("dialog_data", dialog));
        return answer;
    }

    static JsonObject fcm(Map<String, String> params, HttpExchange exchange) {
        String uname = TwBackend.sessions.get(params.getOrDefault("sessionid", ""));
        if (uname == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        if (!params.getOrDefault("truename", "").matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return TwBackend.fail(ERROR_ID_CARD, "请输入正确的真实姓名");
        }
        String id = params.getOrDefault("id_card", "").toUpperCase();
        if (TwLegacyBackend.birthOf(id) == null) return TwBackend.fail(ERROR_ID_CARD, "身份证号码有误，请重新输入");
        TwLegacyBackend.realNames.put(uname, id);
        Backend.log("tw: real name of " + uname + ", age " + age(uname));
        return TwBackend.ok(TwBackend.json("age", age(uname)));
    }

    /** For scripts and tests: an account on this backend, with the real name of the ID number unless it is "-". */
    public static void account(String uname, String pwd, String idCard) {
        TwBackend.register(Map.of("uname", uname, "pwd", pwd), null);
        if (!"-".equals(idCard)) TwLegacyBackend.realNames.put(uname, idCard);
    }
}
