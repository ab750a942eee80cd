package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.sql.dao.OrderDaoImpl;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ljzcflbzbmb.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import standin.Backend;
import standin.FreshStart;
import standin.TwPhoneBackend;
import standin.TwPayBackend;
import standin.Wait;

/** The game's pay message through the own channel's pay dialog after a login, to the game's payCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private MainActivity activity;
    private EgretNativeAndroid stale;
    private final String uname = "pay" + Long.toString(System.nanoTime() % 100000000L, 36);

    @Before
    public void startAndLogin() throws Exception {
        FreshStart.reset();
        stale = EgretNativeAndroid.current();
        Backend.start();
        TwPhoneBackend.addAccount(uname, "secret01");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Wait.until(() -> shown("TwAgreementDialog") != null));
        click("TwAgreementDialog", "eltator_btn_accept");
        assertTrue(Wait.until(() -> shown("android.permission.READ_PHONE_STATE") != null));
        click("android.permission.READ_PHONE_STATE", "eltator_tv_dialog_right");
        assertTrue(Wait.until(() -> shown("logindialog") != null));
        click("logindialog", "eltator_ll_account_login");
        type("eltator_account_login_ev", uname);
        type("eltator_account_login_ev_pwd", "secret01");
        click("logindialog", "eltator_cb_accept_agreement");
        click("logindialog", "eltator_phone_login_btn");
        assertTrue(Wait.until(() -> game() != null && game().sentToGame.stream().anyMatch(m -> m.contains("loginSuccess"))));
    }

    private DialogFragment shown(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    /** The view of that id on screen in the dialog (a page stack holds hidden pages with the same ids). */
    private View find(String tag, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(shown(tag).getDialog().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view.getId() == id && view.isShown()) return view;
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    /** The view once it is on screen (the login dialog shows its page after the account filter's answer). */
    private View view(String tag, String idName) throws InterruptedException {
        assertTrue("no " + idName + " on screen", Wait.until(() -> find(tag, idName) != null));
        return find(tag, idName);
    }

    private void click(String tag, String idName) throws InterruptedException {
        view(tag, idName).performClick();
    }

    private void type(String idName, String text) throws InterruptedException {
        ((TextView) view("logindialog", idName)).setText(text);
    }

    private String text(String idName) throws InterruptedException {
        return ((TextView) view("twPayDialog", idName)).getText().toString();
    }

    private EgretNativeAndroid game() {
        return EgretNativeAndroid.current() == stale ? null : EgretNativeAndroid.current();
    }

    /** The codes of the game's payCallbacks so far. */
    private List<Integer> payCodes() {
        return game().sentToGame.stream().filter(m -> m.contains("payCallback"))
                .map(m -> Integer.parseInt(m.replaceAll(".*code\\\\\":(\\d+).*", "$1"))).collect(Collectors.toList());
    }

    private void pay(String cpOrderId) throws Exception {
        String value = new JSONObject().put("uid", "1").put("server_id", "s7").put("server_name", "七区").put("role_id", "r1")
                .put("role_name", "英雄").put("order_id", cpOrderId).put("product_id", "gold60").put("product_name", "60元宝")
                .put("coin", 60).put("money", 6.0).toString();
        game().callFromGame("sendToNative", new JSONObject().put("callName", "pay").put("value", value).toString());
        assertTrue(Wait.until(() -> shown("twPayDialog") != null));
        assertEquals("[七区]", text("eltator_dialog_pay_tv_service_name"));
        assertEquals("60元宝", text("eltator_dialog_pay_tv_game_hint"));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The next activity the app started for a result, past the system's permission request. */
    private Intent startedForResult() {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && started.intent.getComponent() == null);
        return started == null ? null : started.intent;
    }

    private String storedOrder() {
        com.eltator.gamesdk.sql.dao.Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity);
        return order == null ? null : order.getOrderId();
    }

    private void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void qrPayWithVoucherPaidByTheProvider() throws Exception {
        TwPayBackend.giveVoucher(uname, "V1", "1", "5");
        String init = (String) SPUtils.get(activity, "INITLOGINDATA", "");
        SPUtils.put(activity, "INITLOGINDATA", init.replace("\"use_voucher\":0", "\"use_voucher\":1"));
        pay("cp-qr");
        assertEquals("5.0", text("eltator_dialog_pay_tv_price"));
        // the coupon list: the applied voucher is taken off, then chosen again
        for (String price : new String[] {"6.0", "5.0"}) {
            click("twPayDialog", "eltator_tv_coupon_price");
            assertTrue(Wait.until(() -> shown("twCouponDialog") != null));
            click("twCouponDialog", "eltator_item_ll");
            assertTrue(Wait.until(() -> shown("twCouponDialog") == null));
            assertEquals(price, text("eltator_dialog_pay_tv_price"));
        }
        click("twPayDialog", "eltator_dialog_pay_ll_wxpay"); // WeChat is not installed: its code
        assertTrue(Wait.until(() -> find("twPayDialog", "eltator_dialog_pay_ll_qr") != null));
        Wait.quiet(); // the dialog's first query: unpaid, it waits
        assertEquals(List.of(), payCodes());
        assertEquals("5.0", TwPayBackend.pay("cp-qr"));
        later(5); // it asks again every 5 s
        assertTrue(Wait.until(() -> payCodes().equals(List.of(0))));
        assertNull(storedOrder());
    }

    @Test
    public void alipayCancelledBackKeyAndPaid() throws Exception {
        install("com.eg.android.AlipayGphone");
        pay("cp-ali1");
        click("twPayDialog", "eltator_dialog_pay_ll_zfbpay");
        assertTrue(Wait.until(() -> payCodes().size() > 0));
        assertEquals(List.of(2), payCodes());
        String cancelled = storedOrder();
        pay("cp-ali2");
        shown("twPayDialog").getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(2, 2), payCodes());
        pay("cp-ali3");
        PayTask.setNextResultStatus("9000");
        click("twPayDialog", "eltator_dialog_pay_ll_zfbpay");
        assertTrue(Wait.until(() -> payCodes().size() > 2 && shown("twPayDialog") == null));
        assertEquals(0, (int) payCodes().get(2));
        // the order is stored before paying and removed once paid: only the cancelled one is left
        assertEquals(1, new OrderDaoImpl(activity).query().size());
        assertEquals(cancelled, storedOrder());
    }

    @Test
    public void webPayUnpaidIsRetriedUntilPaid() throws Exception {
        install("com.tencent.mm");
        pay("cp-web");
        click("twPayDialog", "eltator_dialog_pay_ll_wxpay");
        Intent[] page = {null};
        assertTrue(Wait.until(() -> (page[0] = startedForResult()) != null));
        assertEquals(TwWebReActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("pay_url").startsWith(Backend.HOST + "/tw/pay/page"));
        shadowOf(activity).receiveResult(page[0], Activity.RESULT_CANCELED, null);
        assertTrue(Wait.until(() -> shown("PayResultConfirmDialog") != null));
        click("PayResultConfirmDialog", "eltator_tv_confirm");
        assertTrue(Wait.until(() -> payCodes().size() > 0));
        assertEquals(List.of(1), payCodes());
        String orderId = storedOrder();
        assertTrue(orderId.startsWith("TW"));
        later(5); // the retry thread's first query: still unpaid
        Wait.quiet();
        assertEquals("6.0", TwPayBackend.pay("cp-web"));
        later(5);
        assertTrue(Wait.until(() -> payCodes().equals(List.of(1, 0))));
        assertNull(storedOrder());
    }
}
