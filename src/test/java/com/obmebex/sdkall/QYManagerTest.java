package com.obmebex.sdkall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import cn.gundam.sdk.shell.GameSdkDelegate;

import com.eltator.ljzcflbzbmb.R;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.PrivacyDialog;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.UCRequest;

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
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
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
        Backend.start();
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
        await("pay -35");
        GameSdkDelegate.paid = true;
        QYManager.getInstace().pay(payInfo());
        await("pay 0");
    }

    @Test
    public void roleInfoReachesTheServer() {
        login("sid-role", "uc-9");
        RoleInfos role = new RoleInfos();
        role.setInfoType(1);
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        QYManager.getInstace().sdkRoleInfo(role);
        long end = System.currentTimeMillis() + 10000;
        while (!QyBackend.roles.containsKey("uc-9/r1") && System.currentTimeMillis() < end) idle();
        assertEquals("hero", QyBackend.roles.get("uc-9/r1").get("roleName"));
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
