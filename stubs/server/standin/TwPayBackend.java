// Part of the stand-in backend: the Tw backend's own-channel orders and payments (OrderService, PaymentService), under /tw/.
// pay/order makes an order of this backend for the game's order of a known user, with the user's vouchers that fit it;
// pay/wap answers how to pay it (pay page, QR image, Alipay order, Tianqiong notify address), taking a voucher off;
// pay/query answers whether it is paid. No pay provider is here: an order is paid only when its notification comes,
// that is pay/notify or a test's own call of pay(cpOrderId).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class TwPayBackend {
    static final int ERROR_ORDER = 40010001;
    /** The game's voucher switch the init answers with (voucherConfig.use_voucher): off unless a test or script turns it on. */
    public static volatile boolean useVoucher;
    /** Unused vouchers of each user name: {code, title, money, min_order_money, expired_time}. */
    static final Map<String, List<JsonObject>> vouchers = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(Backend backend) {
        TwBackend.api(backend, "pay/order", TwPayBackend::order);
        TwBackend.api(backend, "pay/wap", TwPayBackend::wap);
        TwBackend.api(backend, "pay/query", TwPayBackend::query);
        backend.handle(TwBackend.PREFIX + "pay/page", exchange -> TwBackend.page(exchange, "收银台"));
        backend.handle(TwBackend.PREFIX + "pay/qr", TwPayBackend::qr);
        backend.handle(TwBackend.PREFIX + "pay/notify", exchange -> {
            boolean paid = markPaid(Backend.form(Backend.body(exchange)).get("order_id"));
            Backend.reply(exchange, 200, "text/plain", paid ? "success" : "fail");
        });
    }

    /** What the pay provider's notification does: the order made for the game's order id is paid; answers the money paid. */
    public static String pay(String cpOrderId) {
        for (Map.Entry<String, Map<String, String>> order : TwBackend.orders.entrySet()) {
            if (cpOrderId.equals(order.getValue().get("cp_order_id")) && markPaid(order.getKey())) {
                return order.getValue().get("pay_money");
            }
        }
        return null;
    }

    /** A voucher for a user: `money` off an order of at least `minMoney`. */
    public static void giveVoucher(String uname, String code, String money, String minMoney) {
        vouchers.computeIfAbsent(uname, u -> new CopyOnWriteArrayList<>()).add(TwBackend.json("id", code.hashCode(), "code", code,
                "title", money + "元代金券", "money", Float.parseFloat(money), "min_order_money", Float.parseFloat(minMoney),
                "expired_time", "2099-12-31"));
    }

    private static boolean markPaid(String orderId) {
        Map<String, String> order = orderId == null ? null : TwBackend.orders.get(orderId);
        if (order == null || !order.containsKey("pay_type")) return false;
        order.put("status", "paid");
        Backend.log("tw: order " + orderId + " paid " + order.get("pay_money") + " by " + order.get("pay_type"));
        return true;
    }

    private static float money(Map<String, String> params) {
        try {
            return Float.parseFloat(params.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user's vouchers that an order of this money may use. */
    private static List<JsonObject> usable(String uname, float money) {
        List<JsonObject> usable = new java.util.ArrayList<>();
        for (JsonObject voucher : vouchers.getOrDefault(uname, List.of())) {
            if (voucher.get("min_order_money").getAsFloat() <= money) usable.add(voucher);
        }
        return usable;
    }

    static JsonObject order(Map<String, String> params, HttpExchange exchange) {
        TwBackend.Account account = TwBackend.accounts.get(params.getOrDefault("user_name", ""));
        if (account == null || !String.valueOf(account.uid).equals(params.get("user_id"))) {
            return TwBackend.fail(TwBackend.ERROR_LOGIN, "请先登录");
        }
        JsonObject limit = TwRealNameBackend.payLimit(account.uname);
        if (limit != null) return limit;
        float money = money(params);
        if (money <= 0) return TwBackend.fail(ERROR_ORDER, "金额错误");
        String orderId = "TW" + System.currentTimeMillis() + random.nextInt(1000);
        Map<String, String> order = new ConcurrentHashMap<>(params);
        order.put("status", "unpaid");
        TwBackend.orders.put(orderId, order);
        Backend.log("tw: order " + orderId + " " + params.get("product_name") + " " + money + " for " + account.uname);
        JsonObject data = TwBackend.json("order_id", orderId, "user_name", account.uname, "product_name",
                params.get("product_name"), "order_desc", params.get("product_desc"), "extension", params.get("ext"), "money", money);
        JsonArray voucher = new JsonArray();
        usable(account.uname, money).forEach(voucher::add);
        data.add("voucher", voucher);
        return TwBackend.ok(data);
    }

    static JsonObject wap(Map<String, String> params, HttpExchange exchange) {
        String orderId = params.getOrDefault("order_id", "");
        Map<String, String> order = TwBackend.orders.get(orderId);
        if (order == null || !order.get("user_name").equals(params.get("user_name"))) {
            return TwBackend.fail(ERROR_ORDER, "订单不存在");
        }
        if ("paid".equals(order.get("status"))) return TwBackend.fail(ERROR_ORDER, "订单已支付");
        float money = money(order);
        String code = params.getOrDefault("voucher_code", "");
        for (JsonObject voucher : usable(order.get("user_name"), money)) {
            if (voucher.get("code").getAsString().equals(code)) {
                money -= voucher.get("money").getAsFloat();
                vouchers.get(order.get("user_name")).remove(voucher);
            }
        }
        order.put("pay_type", params.getOrDefault("pay_type", ""));
        order.put("pay_money", String.valueOf(money));
        String base = TwBackend.hostOf(exchange) + ":" + Backend.PORT + TwBackend.PREFIX + "pay/";
        String payUrl = base + "page?order_id=" + orderId;
        Backend.log("tw: pay " + orderId + " " + money + " by " + order.get("pay_type") + ("1".equals(params.get("hb")) ? " (花呗)" : ""));
        JsonObject data = TwBackend.json("payUrl", payUrl, "qrCode", base + "qr?order_id=" + orderId, "money", String.valueOf(money),
                "appInfo", "out_trade_no=\"" + orderId + "\"&subject=\"" + order.get("product_name") + "\"&total_fee=\"" + money
                        + "\"&notify_url=\"" + base + "notify\"");
        data.add("tqConfig", TwBackend.json("notifyUrl", base + "notify", "wapPayUrl", payUrl));
        return TwBackend.ok(data);
    }

    static JsonObject query(Map<String, String> params, HttpExchange exchange) {
        Map<String, String> order = TwBackend.orders.get(params.getOrDefault("order_id", ""));
        if (order == null) return TwBackend.fail(ERROR_ORDER, "订单不存在");
        boolean paid = "paid".equals(order.get("status"));
        JsonObject answer = TwBackend.ok(TwBackend.json("success", paid));
        answer.addProperty("errorMessage", paid ? "支付成功" : "尚未支付");
        return answer;
    }

    /** The order's pay code as an image (a blank one: no pay provider here to encode). */
    static void qr(HttpExchange exchange) throws IOException {
        Backend.body(exchange);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
