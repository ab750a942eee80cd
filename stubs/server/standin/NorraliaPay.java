// Part of the stand-in backend: the norralia platform's deposits (deposit_url, billing_url, submit_google_order_url).
// A deposit creates an order and answers what the chosen way of paying needs (an Alipay order, a UnionPay tn, a WeChat or
// DLPay prepay, a Google Play sku). No money moves here: a carrier prepaid card is refused unless a test's own call
// (acceptCard) made it valid, and the other ways are paid or not by their client stand-ins.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NorraliaPay {
    static final int DEPOSIT_OK = 16, ERROR_PAYMENT = 17;
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final Set<String> validCards = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger orderSeq = new AtomicInteger(5000);

    static void register(Map<String, NorraliaBackend.Api> apis) {
        apis.put("deposit", NorraliaPay::deposit);
        apis.put("billing", p -> confirm(new JSONObject(p.getOrDefault("order_data", "{}")).optString("oid"), p));
        apis.put("google_order", p -> confirm(new JSONObject(p.getOrDefault("order_data", "{}")).optString("oid"), p));
    }

    /** For tests: a carrier prepaid card (card number, password) that pays. */
    public static void acceptCard(String number, String password) {
        validCards.add(number + "@" + password);
    }

    private static JSONObject deposit(Map<String, String> p) throws JSONException {
        if (!NorraliaBackend.accounts.containsKey(p.getOrDefault("username", ""))) {
            return NorraliaBackend.result(NorraliaBackend.ERROR_LOGIN, "账号不存在", null);
        }
        int payment = Integer.parseInt(p.getOrDefault("payment", "0"));
        double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
        if (payment < 1 || payment > 8 || amount <= 0) return NorraliaBackend.result(ERROR_PAYMENT, "不支持的支付方式", null);
        String oid = "NR" + orderSeq.incrementAndGet();
        Map<String, String> order = new TreeMap<>(p);
        order.keySet().removeAll(Set.of("sign", "time", "device", "os"));
        order.put("oid", oid);
        order.put("status", "0");
        order.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        orders.put(oid, order);
        JSONObject data = new JSONObject().put("oid", oid);
        String fen = String.valueOf(Math.round(amount * 100));
        String notify = Backend.HOST + NorraliaBackend.PREFIX + "notify";
        switch (payment) {
            case 1: // 支付宝
                data.put("content", new JSONObject().put("out_trade_no", oid).put("total_amount", p.get("amount"))
                        .put("subject", p.getOrDefault("info", "")));
                break;
            case 2: // 银联
            case 3: // 信用卡
                data.put("content", "TN" + oid);
                break;
            case 7: // Google Play
                data.put("sku", "gold_" + fen).put("content", "");
                break;
            case 8: // 微信：zlapp 走 DLPay，其余为微信 App 支付
                data.put("content", "zlapp".equals(p.get("provider"))
                        ? new JSONObject().put("amount", fen).put("appid", "dl-norralia").put("body", p.getOrDefault("info", ""))
                                .put("ip", "127.0.0.1").put("mchntOrderNo", oid).put("notifyUrl", notify).put("payStyle", "wechat")
                                .put("subject", p.getOrDefault("info", "")).put("appSign", QyBackend.md5(oid + fen))
                                .put("appkey", "dl-norralia-key")
                        : new JSONObject().put("appid", "wxnorralia0000001").put("partnerid", "1900000109")
                                .put("prepayid", "wx" + oid).put("noncestr", Long.toHexString(System.nanoTime()))
                                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                                .put("package", "Sign=WXPay").put("sign", QyBackend.md5("wx" + oid)));
                break;
            default: { // 4-6 充值卡：card_info = 金额@卡号@密码
                String[] card = p.getOrDefault("card_info", "").split("@", 3);
                boolean paid = card.length == 3 && validCards.remove(card[1] + "@" + card[2]);
                order.put("status", paid ? "1" : "2");
                data.put("code", paid ? "200" : "400").put("content", paid ? "充值成功" : "充值卡无效或余额不足");
            }
        }
        return NorraliaBackend.result(DEPOSIT_OK, "ok", data);
    }

    /** A purchase proof handed in for an order: kept with the order. */
    private static JSONObject confirm(String oid, Map<String, String> p) throws JSONException {
        Map<String, String> order = orders.get(oid);
        if (order == null) return NorraliaBackend.result(ERROR_PAYMENT, "订单不存在", null);
        order.put("proof", p.getOrDefault("signtrue_data", ""));
        return NorraliaBackend.result(NorraliaBackend.OK, "ok", null);
    }
}
