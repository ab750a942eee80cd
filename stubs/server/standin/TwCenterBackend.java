// Part of the stand-in backend: the Tw backend's personal-center paths (under /tw/): the centre's menu, VIP level and
// rights (from the account's paid orders in TwBackend.orders), recharge records of those orders, the announcement list and
// the pop-ups after login, the version update and its download, logout and account deletion. Announcements, pop-ups
// and a newer release are set by a test's or script's own call (the public hooks below).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TwCenterBackend {
    static final int ERROR_SESSION = 30050002;
    static final int ERROR_REAL_NAME = 30090001;
    /** VIP levels: the growth (yuan paid) each one needs, and what it unlocks. */
    private static final int[] VIP_GROWTH = {0, 6, 30, 98, 328, 648};
    private static final String[] VIP_RIGHTS = {"专属客服", "生日礼包", "每月福利", "身份标识", "专属活动"};
    static final List<JsonObject> notices = new CopyOnWriteArrayList<>();
    static final List<JsonObject> popups = new CopyOnWriteArrayList<>();
    /** The newest release offered to older SDK versions, or null. */
    static volatile JsonObject release;
    static final byte[] APK = new byte[64 * 1024];

    static void register(Backend backend) {
        TwBackend.api(backend, "sdk/personal_center_config", TwCenterBackend::centerConfig);
        TwBackend.api(backend, "sdk/vip_info", TwCenterBackend::vipInfo);
        TwBackend.api(backend, "sdk/vip_rights", TwCenterBackend::vipRights);
        TwBackend.api(backend, "sdk/recharge_record", TwCenterBackend::rechargeRecord);
        TwBackend.api(backend, "sdk/announcement_list", (params, exchange) -> TwBackend.ok(array(notices)));
        TwBackend.api(backend, "sdk/announcement_dialog", TwCenterBackend::announcementDialog);
        TwBackend.api(backend, "sdk/update", TwCenterBackend::update);
        TwBackend.api(backend, "user/logout", TwCenterBackend::logout);
        TwBackend.api(backend, "user/delete", (params, exchange) -> delete(params, false));
        TwBackend.api(backend, "user/delete_v2", (params, exchange) -> delete(params, true));
        backend.handle(TwBackend.PREFIX + "center/page", exchange ->
                TwBackend.page(exchange, Backend.form(exchange.getRequestURI().getRawQuery()).getOrDefault("t", "")));
        backend.handle(TwBackend.PREFIX + "center/download/", exchange -> {
            Backend.body(exchange);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, APK.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
    }

    // ---- hooks for tests and scripts ----

    /** An account on this backend, with the real name of the ID number unless it is "-". */
    public static void account(String uname, String pwd, String idCard) {
        TwBackend.register(Map.of("uname", uname, "pwd", pwd), null);
        if (!"-".equals(idCard)) TwLegacyBackend.realNames.put(uname, idCard);
    }

    /** A notice of the centre's list (its text shown in the centre's web page). */
    public static void notice(String title, String content) {
        notices.add(TwBackend.json("title", title, "pushTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "url", "", "content", content));
    }

    /** A text announcement after login (tc_style 6) with a button that closes it. */
    public static void announcement(String title, String body) {
        JsonObject popup = TwBackend.json("tc_style", 6, "status", 1, "content_title", title, "content_body", body);
        JsonArray buttons = new JsonArray();
        buttons.add(TwBackend.json("name", "我知道了", "meaning", "userBack"));
        popup.add("content_buttons", buttons);
        popups.add(popup);
    }

    /** A web notice after login (tc_style 1): the page of the title, at the aspect ratio. */
    public static void webNotice(String title, String aspectRatio) {
        popups.add(TwBackend.json("tc_style", 1, "status", 1, "aspect_ratio", Float.parseFloat(aspectRatio),
                "content_ul", page(title)));
    }

    /** A release for SDK versions below the code; update type 1 optional, 2 suggested, 3 forced; download type 1 browser. */
    public static void release(String versionCode, String versionName, String updateType, String downloadType) {
        release = TwBackend.json("sdkVersionCode", versionCode, "sdkVersionName", versionName, "updateType", updateType,
                "downloadType", downloadType, "updateTip", "新版本" + versionName + "已发布，请更新后继续游戏",
                "downloadPath", Backend.HOST + TwBackend.PREFIX + "center/download/game-" + versionName + ".apk");
    }

    public static void reset() {
        notices.clear();
        popups.clear();
        release = null;
    }

    /** The centre's switches in the init answer's uiConfig: QR-scan login and the recharge record shown. */
    static void uiConfig(JsonObject ui) {
        ui.addProperty("scanSwitch", 1);
        ui.addProperty("recharge_record_display_switch", 1);
    }

    /** The init-before answer's account deletion: on, with the confirmation step (type 2). */
    static JsonObject logoutDetail() {
        return TwBackend.json("win_switch", 1, "type", 2, "game_title", "注销账号",
                "game_text", "注销后账号的角色、充值记录将被清除且无法恢复，确定注销吗？",
                "confirm_game_text", "确认注销", "commit_text", "账号已注销，感谢您的陪伴");
    }

    // ---- paths ----

    static String page(String title) {
        return Backend.HOST + TwBackend.PREFIX + "center/page?t=" + java.net.URLEncoder.encode(title, java.nio.charset.StandardCharsets.UTF_8);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static TwBackend.Account account(Map<String, String> params) {
        String uname = TwBackend.sessions.get(params.getOrDefault("sessionid", ""));
        return uname == null ? null : TwBackend.accounts.get(uname);
    }

    /** The account's recharges: its orders (the order id is the key) but those still unpaid (an own-channel order is
     *  paid when its notification comes; a channel order is paid through the channel). */
    static List<Map.Entry<String, Map<String, String>>> orders(TwBackend.Account account) {
        List<Map.Entry<String, Map<String, String>>> list = new java.util.ArrayList<>();
        for (Map.Entry<String, Map<String, String>> order : TwBackend.orders.entrySet()) {
            if (account.uname.equals(order.getValue().get("user_name"))
                    && !"unpaid".equals(order.getValue().get("status"))) list.add(order);
        }
        list.sort(Map.Entry.comparingByKey());
        return list;
    }

    static double money(Map<String, String> order) {
        try {
            return Double.parseDouble(order.getOrDefault("money", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int level(long growth) {
        int level = 0;
        while (level + 1 < VIP_GROWTH.length && growth >= VIP_GROWTH[level + 1]) level++;
        return level;
    }

    static JsonObject centerConfig(Map<String, String> params, HttpExchange exchange) {
        JsonObject data = new JsonObject();
        data.add("hd_config_list", TwBackend.json("name", "活动", "url", page("活动"), "icon_url", "", "is_third", 0));
        JsonArray items = new JsonArray();
        items.add(TwBackend.json("name", "礼包中心", "url", page("礼包中心"), "icon_url", "", "is_third", 0));
        items.add(TwBackend.json("name", "游戏社区", "url", page("游戏社区"), "icon_url", "", "is_third", 1,
                "third_tips", "即将打开第三方社区页面，是否继续？"));
        data.add("navigation_config_list", items);
        return TwBackend.ok(data);
    }

    static JsonObject vipInfo(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        long growth = (long) orders(account).stream().mapToDouble(order -> money(order.getValue())).sum();
        int level = level(growth);
        boolean top = level + 1 >= VIP_GROWTH.length;
        long next = top ? VIP_GROWTH[level] : VIP_GROWTH[level + 1];
        return TwBackend.ok(TwBackend.json("vip_level", level, "vip_name", "VIP" + level,
                "vip_next_level", "VIP" + (top ? level : level + 1), "vip_integral", growth, "vip_up_had", growth,
                "vip_up_need", Math.max(0, next - growth), "bar", top ? 1f : (float) growth / next, "points", growth * 10,
                "vip_desc", "累计充值" + growth + "元", "points_desc", page("积分规则")));
    }

    static JsonObject vipRights(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        int level = level((long) orders(account).stream().mapToDouble(order -> money(order.getValue())).sum());
        JsonArray rights = new JsonArray();
        for (int i = 0; i < VIP_RIGHTS.length; i++) {
            rights.add(TwBackend.json("title", VIP_RIGHTS[i], "status", String.valueOf(level > i),
                    "text", "VIP" + (i + 1) + "解锁", "icon", ""));
        }
        return TwBackend.ok(rights);
    }

    /** The account's recharges between start_time and end_time (seconds), newest first. */
    static JsonObject rechargeRecord(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = account(params);
        if (account == null || !account.uname.equals(params.get("user_name"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        long start = Long.parseLong(params.getOrDefault("start_time", "0"));
        long end = Long.parseLong(params.getOrDefault("end_time", "0"));
        JsonArray records = new JsonArray();
        double total = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<String, Map<String, String>> order : orders(account)) {
            long time = Long.parseLong(order.getValue().getOrDefault("time", "0"));
            if (time < start || time > end) continue;
            total += money(order.getValue());
            records.add(TwBackend.json("productName", order.getValue().get("product_name"),
                    "payTime", format.format(new Date(time * 1000)), "money", order.getValue().get("money")));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) newestFirst.add(records.get(i));
        JsonObject data = TwBackend.json("payTotal", String.format("%.2f", total));
        data.add("recordList", newestFirst);
        return TwBackend.ok(data);
    }

    static JsonObject announcementDialog(Map<String, String> params, HttpExchange exchange) {
        if (account(params) == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        JsonObject data = new JsonObject();
        data.add("pop_list", array(popups));
        return TwBackend.ok(data);
    }

    static JsonObject update(Map<String, String> params, HttpExchange exchange) {
        JsonObject offer = release;
        int current = Integer.parseInt(params.getOrDefault("sdk_version_code", "0"));
        if (offer == null || offer.get("sdkVersionCode").getAsInt() <= current) {
            return TwBackend.ok(TwBackend.json("isUpdate", 0));
        }
        JsonObject data = offer.deepCopy();
        data.addProperty("isUpdate", 1);
        Backend.log("tw: update " + offer.get("sdkVersionName").getAsString() + " offered to SDK version " + current);
        return TwBackend.ok(data);
    }

    static JsonObject logout(Map<String, String> params, HttpExchange exchange) {
        String uname = TwBackend.sessions.remove(params.getOrDefault("sessionid", ""));
        if (uname == null) return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        Backend.log("tw: logout " + uname);
        return TwBackend.ok(new JsonObject());
    }

    /** Deletes the session's account; the V2 call first checks the real name recorded for it. */
    static JsonObject delete(Map<String, String> params, boolean realName) {
        TwBackend.Account account = account(params);
        if (account == null || !String.valueOf(account.uid).equals(params.get("uid"))) {
            return TwBackend.fail(ERROR_SESSION, "登录已过期，请重新登录");
        }
        if (realName) {
            String id = TwLegacyBackend.realNames.get(account.uname);
            if (id == null || !id.equalsIgnoreCase(params.getOrDefault("id_card", ""))
                    || !params.getOrDefault("truename", "").matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return TwBackend.fail(ERROR_REAL_NAME, "实名信息与账号不符");
            }
        }
        TwBackend.accounts.remove(account.uname);
        TwBackend.sessions.values().removeIf(account.uname::equals);
        Backend.log("tw: account " + account.uname + " deleted");
        return TwBackend.ok(new JsonObject());
    }
}
