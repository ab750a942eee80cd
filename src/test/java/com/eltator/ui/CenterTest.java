package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.journeyapps.barcodescanner.custom.TWZxingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.TwCenterBackend;
import standin.Wait;

/** The personal center after a login: float button, home menu and its pages, logout and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {
    private static final String ID_CARD = "110101199003077774";
    private CenterApp app;

    @Before
    public void start() throws Exception {
        TwCenterBackend.reset();
        TWZxingHelper.waiting = null;
        app = CenterApp.start();
    }

    private View home() {
        return app.shown("HomeMenuDialogFragment").getDialog().getWindow().getDecorView();
    }

    private String homeTexts() {
        return app.shown("HomeMenuDialogFragment") == null ? "" : CenterApp.texts(home());
    }

    /** The float button, as the player taps it, opens the home menu on the account page with the VIP info. */
    private void openCenter() throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        app.click(popup.getContentView(), "img_floatwindows");
        assertTrue(Wait.until(() -> homeTexts().contains("当前等级")));
    }

    /** An order of the account, made as the order repository makes it. */
    private void order(String uname, String product, float price) throws Exception {
        TWPayParams params = new TWPayParams();
        params.setProductName(product);
        params.setPrice(price);
        AtomicInteger done = new AtomicInteger();
        OrderRepository.provide().loadOrderByChannel(TwBaseInfo.gSessionObj.getUid(), uname, uname, "10", params,
                new com.eltator.gamesdk.data.source.order.Contract.LoadOrderCallback() {
                    @Override
                    public void onGetOrderSuccess(GetOrderResult result) {
                        done.incrementAndGet();
                    }

                    @Override
                    public void onGetOrderFailData(GetOrderResult result) {
                    }

                    @Override
                    public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                    }
                });
        assertTrue(Wait.until(() -> done.get() == 1));
    }

    private boolean canLogin(String uname) throws Exception {
        int[] result = {0};
        AccessRepository.provide().loginByAccount(uname, "secret123", new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean response) {
                result[0] = 1;
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String showMsg, String requestId) {
                result[0] = -1;
            }
        });
        assertTrue(Wait.until(() -> result[0] != 0));
        return result[0] == 1;
    }

    @Test
    public void floatButtonOpensAccountPageVipRightsAndQrScan() throws Exception {
        String uname = app.login("-");
        openCenter();
        assertTrue(homeTexts().contains("[" + uname + "]"));
        assertTrue(homeTexts().contains("[当前等级VIP0][查看权益][还差6成长值可升级到VIP1]"));
        // the centre's menu from the backend's config, the activity first
        assertTrue(Wait.until(() -> homeTexts().contains("[活动][礼包中心][游戏社区]")));
        app.click(home(), "eltator_tv_scan");
        assertNotNull("the scanner plug-in got the scan", TWZxingHelper.waiting);
        app.click(home(), "eltator_rl_law_article");
        assertTrue(Wait.until(() -> homeTexts().contains("[用户协议]")));
        app.click(home(), "eltator_iv_back");
        assertTrue(Wait.until(() -> app.view(home(), "eltator_iv_integral_rule") != null));
        app.click(home(), "eltator_iv_integral_rule");
        assertTrue(Wait.until(() -> homeTexts().contains("[积分规则]")));
        app.click(home(), "eltator_iv_back");
        assertTrue(Wait.until(() -> app.view(home(), "eltator_tv_check_equity") != null));
        app.click(home(), "eltator_tv_check_equity");
        assertTrue(Wait.until(() -> homeTexts().contains("[专属客服][VIP1解锁][生日礼包][VIP2解锁]")));
        // a menu page's bridge adds the session only to links on the page's own host
        ((AdapterView<?>) app.view(home(), "twanan_list_view_menu")).performItemClick(null, 1, 1);
        assertTrue(Wait.until(() -> app.view(home(), "eltator_fl_webview") != null));
        WebView page = (WebView) ((ViewGroup) app.view(home(), "eltator_fl_webview")).getChildAt(0);
        ChildPageWebViewFragment.WebJsBridge bridge = (ChildPageWebViewFragment.WebJsBridge) shadowOf(page).getJavascriptInterface("centerTwSDK");
        bridge.openInnerBrowser(Backend.HOST + "/tw/gift");
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getStringExtra("url").contains("&sessionid="));
        bridge.openInnerBrowser(Backend.HOST + "/tw/gift#/a#b");
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getStringExtra("url").contains("#/a#b"));
        bridge.openInnerBrowser("https://elsewhere.example/gift");
        assertEquals("https://elsewhere.example/gift", shadowOf(app.activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void rechargeRecordShowsTheOrdersMade() throws Exception {
        String uname = app.login("-");
        order(uname, "月卡", 6);
        openCenter();
        app.click(home(), "eltator_tv_recharge_record");
        assertTrue(Wait.until(() -> homeTexts().contains("累计充值 ¥6.00")));
        assertTrue(homeTexts().contains("[月卡]"));
    }

    @Test
    public void noticesTabAndCustomerService() throws Exception {
        TwCenterBackend.notice("开服公告", "新服今日10点开启");
        app.login("-");
        openCenter();
        app.click(home(), "eltator_rb_announcement");
        assertTrue(Wait.until(() -> homeTexts().contains("[开服公告]")));
        app.click(home(), "eltator_rb_server");
        assertTrue(Wait.until(() -> app.view(home(), "eltator_rl_online_service") != null));
        app.click(home(), "eltator_rl_online_service");
        Intent web = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/tw/sdk/customer"));
    }

    @Test
    public void changeAccountLogsOut_aHiddenFloatStaysHidden() throws Exception {
        TWSDK.getInstance().getMetaData().putBoolean("ELTATOR_HIDE_FLOAT_VIEW", true);
        SensorManager sensors = (SensorManager) app.activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SPUtils.put(app.activity, SPUtils.SUPPORTSENSOR, true); // 翻转隐藏悬浮球已开启
        app.login("-");
        assertTrue(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, popup.getContentView().findViewById(app.activity.getResources()
                .getIdentifier("img_floatwindows", "id", app.activity.getPackageName())).getVisibility());
        // the button's word hides with it
        assertTrue(Wait.until(() -> popup.getContentView().findViewById(app.activity.getResources()
                .getIdentifier("eltator_float_word", "id", app.activity.getPackageName())).getVisibility() == View.GONE));
        app.js("changeAccount", "");
        assertTrue(Wait.until(() -> app.gameGot("loginOut")));
        assertEquals(null, TWSDK.getInstance().getUser());
        app.js("login", ""); // the next login takes the float button down, with its sensor
        assertFalse(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        assertTrue(Wait.until(() -> app.game().sentToGame.stream().filter(m -> m.contains("loginSuccess")).count() == 2));
    }

    @Test
    public void delAccountDeletesAfterTheConfirmation() throws Exception {
        String uname = app.login("-");
        app.js("delAccount", "");
        assertTrue(Wait.until(() -> app.shown("deleteAccount1") != null));
        app.click(app.shown("deleteAccount1").getDialog().getWindow().getDecorView(), "eltator_tv_dialog_right");
        assertTrue(Wait.until(() -> app.shown("deleteSuccess") != null));
        assertFalse(app.gameGot("loginOut"));
        app.click(app.shown("deleteSuccess").getDialog().getWindow().getDecorView(), "eltator_tv_dialog_lift");
        assertTrue(Wait.until(() -> app.gameGot("loginOut")));
        assertFalse(canLogin(uname));
    }

    @Test
    public void deleteFromTheAccountPageRefusesAWrongRealName() throws Exception {
        String uname = app.login(ID_CARD);
        openCenter();
        app.click(home(), "eltator_rl_account_delete");
        assertTrue(Wait.until(() -> app.view(home(), "eltator_btn_ok") != null));
        app.click(home(), "eltator_btn_ok");
        assertTrue(Wait.until(() -> app.view(home(), "eltator_btn_delete_account") != null));
        ((TextView) app.view(home(), "eltator_et_real_name")).setText("张三");
        ((TextView) app.view(home(), "eltator_et_id_card")).setText("110101199003071233");
        app.click(home(), "eltator_btn_delete_account");
        assertTrue(Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("实名信息与账号不符")));
        assertTrue(canLogin(uname));
        ((TextView) app.view(home(), "eltator_et_id_card")).setText(ID_CARD);
        app.click(home(), "eltator_btn_delete_account");
        assertTrue(Wait.until(() -> app.shown("deleteSuccess") != null));
        app.click(app.shown("deleteSuccess").getDialog().getWindow().getDecorView(), "eltator_tv_dialog_lift");
        assertTrue(Wait.until(() -> app.gameGot("loginOut")));
        assertFalse(canLogin(uname));
    }
}
