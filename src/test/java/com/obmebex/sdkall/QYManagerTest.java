package com.obmebex.sdkall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.gundam.sdk.shell.GameSdkDelegate;
import cn.uc.paysdk.SDKActivity;
import cn.uc.paysdk.plugin.PayDispatcher;

import com.eltator.ljzcflbzbmb.R;
import com.alipay.sdk.app.PayTask;
import com.eltator.game.sdk.TWUserExtraData;
import com.norralia.gamesdk.DepositsActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.Norralia;
import com.norralia.gamesdk.manager.OtherManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.PrivacyDialog;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.UCRequest;
import com.talletra.bridge.Tsdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.NorraliaBackend;
import standin.QyBackend;

/** The QY channel as Tsdk drives it: QYManager → UCRequest → UCGameSdk → the UC stand-in and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QYManagerTest {
    private final List<String> events = new ArrayList<>();
    private CallbackInfo user;
    private Activity activity;

    private final SDKListener listener = new SDKListener() {
        public void onInit(int code) { events.add("init " + code); }
        public void onLogin(Object info, int code) { events.add("login " + code); user = (CallbackInfo) info; }
        public void onLogout(int code) { events.add("logout " + code); }
        public void onExit(int code) { events.add("exit " + code); }
        public void onPay(int code) { events.add("pay " + code); }
    };

    private final PrivacyCallback privacy = new PrivacyCallback() {
        public void Agree(int id, String agreement, String privacyUrl) { events.add("agree"); }
        public void disAgree() { events.add("refuse"); }
    };

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        for (Class<?> c : new Class<?>[] {QYManager.class, UCRequest.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        GameSdkDelegate.signedInSid = null;
        QyBackend.apexl = "0";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        QYManager.getInstace().sdkDestroy();
    }

    @Test
    public void agreeingIsRememberedAndNotAskedAgain() {
        QYManager.getInstace().showPrivace(activity, privacy);
        Dialog dialog = awaitPrivacyDialog();
        dialog.findViewById(R.id.pri_btn_agree).performClick();
        QYManager.getInstace().showPrivace(activity, privacy);
        idle();
        assertEquals(List.of("agree", "agree"), events);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginHandsOverTheAccountTheServerChecked() {
        login("sid-ok", "uc-7");
        assertEquals("uc-7", user.userId);
        assertEquals("000255", user.platformId);
        assertTrue(QyBackend.checkLoginSign(user.userId, user.platformId, user.timestamp, user.sign));
    }

    @Test
    public void aSessionTheServerDoesNotKnowFailsTheLogin() {
        init();
        GameSdkDelegate.signedInSid = "sid-forged";
        QYManager.getInstace().login();
        await("login 16");
    }

    @Test
    public void payIsPaidOnlyWhenTheServerSaysSo() {
        login("sid-pay", "uc-8");
        QYManager.getInstace().pay(payInfo());
        payScreen().onBackPressed();
        await("pay -35");
        PayDispatcher.paid = true;
        QYManager.getInstace().pay(payInfo());
        payScreen();
        await("pay 0");
    }

    @Test
    public void roleInfoReachesTheServerWithTheGamesMoney() {
        login("sid-role", "uc-9");
        TWUserExtraData role = new TWUserExtraData();
        role.setDataType(3); // 创建角色
        role.setServerID("s1");
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setMoneyNum("120");
        Tsdk.getInstance().submitExtraData(role);
        long end = System.currentTimeMillis() + 10000;
        while (!QyBackend.roles.containsKey("uc-9/r1") && System.currentTimeMillis() < end) idle();
        assertEquals("hero", QyBackend.roles.get("uc-9/r1").get("roleName"));
        assertEquals("120", QyBackend.roles.get("uc-9/r1").get("balance"));
    }

    /** Own-login mode: a pay goes through the platform's deposit screen; paid or not, the game hears when it closes. */
    @Test
    public void ownLoginModePaysOnThePlatformsDepositScreen() throws Exception {
        ownLogin("payer9", "paysecret9");
        QYManager.getInstace().pay(payInfo());
        DepositsActivity deposits = deposits();
        PayTask.setNextResultStatus("9000");
        deposits.findViewById(DepositsActivity.ZHI_FU_BAO).performClick();
        Norralia.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), "the paid notice");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        closed(deposits);
        await("pay 0");
        QYManager.getInstace().pay(payInfo());
        deposits = deposits();
        deposits.findViewById(DepositsActivity.ZHI_FU_BAO).performClick(); // 支付宝答取消
        Norralia.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), "the cancelled pay");
        Norralia.click(deposits, "bt_sdk_deposits_back_to_game");
        closed(deposits);
        await("pay -35");
    }

    /** Own-login mode: a double tap on the game's pay opens two deposit screens, one over the other; each that closes ends its pay. */
    @Test
    public void ownLoginModesDoublePayEndsEachDepositScreensPay() throws Exception {
        ownLogin("payer10", "paysecret10");
        QYManager.getInstace().pay(payInfo());
        QYManager.getInstace().pay(payInfo());
        DepositsActivity first = deposits(), second = deposits();
        for (DepositsActivity deposits : new DepositsActivity[] {second, first}) {
            Norralia.click(deposits, "bt_sdk_deposits_back_to_game");
            closed(deposits);
        }
        assertEquals(List.of("init 0", "login 0", "pay -35", "pay -35"), events);
    }

    /** Own-login mode: the game's change account opens the platform's login without auto login; another account logs in. */
    @Test
    public void ownLoginModesChangeAccountLogsInAnotherAccount() throws Exception {
        ownLogin("hero9a", "secret9a");
        String first = user.userId;
        NorraliaBackend.addAccount("hero9b", "secret9b", "13800000092");
        QYManager.getInstace().logout();
        await("logout 0");
        assertFalse(OtherManager.isAuto(activity));
        LoginActivity login = Norralia.started(activity, LoginActivity.class);
        QYManager.getInstace().login(); // 游戏的登录：切换账号的登录界面已打开
        assertNull(shadowOf(activity).getNextStartedActivity());
        Norralia.type(login, "et_login_input_username", "hero9b");
        Norralia.type(login, "et_login_input_pass", "secret9b");
        Norralia.click(login, "btn_login");
        Norralia.await(() -> events.stream().filter("login 0"::equals).count() == 2, "the other account's login");
        assertNotEquals(first, user.userId);
    }

    @Test
    public void logoutSignsOutOfUc() {
        login("sid-out", "uc-10");
        QYManager.getInstace().logout();
        await("logout 0");
    }

    @Test
    public void exitEndsThroughUc() {
        init();
        QYManager.getInstace().sdkExit();
        await("exit 0");
    }

    private void init() {
        SdkInitInfo info = new SdkInitInfo();
        info.setmCtx(activity);
        QYManager.getInstace().init(info, listener);
        await("init 0");
    }

    private void login(String sid, String account) {
        QyBackend.addUcSession(sid, account);
        init();
        GameSdkDelegate.signedInSid = sid;
        QYManager.getInstace().login();
        await("login 0");
    }

    /** Own-login mode: the player logs in with a platform account on its LoginActivity. */
    private void ownLogin(String name, String password) throws Exception {
        QyBackend.apexl = "1";
        NorraliaBackend.addAccount(name, password, "13800000091");
        init();
        QYManager.getInstace().login();
        LoginActivity login = Norralia.started(activity, LoginActivity.class);
        Norralia.type(login, "et_login_input_username", name);
        Norralia.type(login, "et_login_input_pass", password);
        Norralia.click(login, "btn_login");
        await("login 0");
    }

    private DepositsActivity deposits() {
        Norralia.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, "the deposit screen");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DepositsActivity.DEPOSITS_REQUEST, started.requestCode);
        assertEquals(6.0, started.intent.getDoubleExtra("money", 0), 0);
        return Robolectric.buildActivity(DepositsActivity.class, started.intent).setup().get();
    }

    /** The deposit screen closed: its result back to the game's activity, which hands it on as MainActivity does. */
    private void closed(DepositsActivity deposits) {
        Norralia.idle();
        assertTrue(deposits.isFinishing());
        QYManager.getInstace().onActivityResult(activity, DepositsActivity.DEPOSITS_REQUEST, shadowOf(deposits).getResultCode(), null);
    }

    private static QYPayInfo payInfo() {
        QYPayInfo info = new QYPayInfo();
        info.setCpOrderId("cp-1");
        info.setCallBackStr("cp-1");
        info.setProductId("p6");
        info.setProductName("60 元宝");
        info.setMoney(6);
        info.setPayType(1);
        return info;
    }

    /** The UC pay shell's screen the UC SDK asks for, started as the system would. */
    private SDKActivity payScreen() {
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) fail("no pay screen");
            idle();
        }
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    private Dialog awaitPrivacyDialog() {
        long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof PrivacyDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            if (System.currentTimeMillis() > end) fail("no privacy dialog");
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private void await(String event) {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event)) {
            if (System.currentTimeMillis() > end) fail("no " + event + " in " + events);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
