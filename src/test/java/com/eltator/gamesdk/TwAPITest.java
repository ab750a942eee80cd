package com.eltator.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.eltator.game.sdk.PluginLoader;
import com.eltator.game.sdk.TWSDK;
import com.eltator.ljzcflbzbmb.MainActivity;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.frame.PrivacyDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.gundam.sdk.shell.GameSdkDelegate;
import cn.uc.paysdk.SDKActivity;
import cn.uc.paysdk.plugin.PayDispatcher;
import standin.Backend;
import standin.FreshStart;
import standin.QyBackend;
import standin.Wait;

/** The channel setting sends TwAPI's calls to the QY adapters, and their result codes reach the game through TWSDK. */
@RunWith(RobolectricTestRunner.class)
public class TwAPITest {
    private static final String QY = "1:com.talletra.bridge.UserSdkAdapter,2:com.talletra.bridge.PaySdkHandle,"
            + "3:com.talletra.bridge.AgreementHandle";

    @Before
    public void startQyPackage() throws Exception {
        FreshStart.reset();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TWSDK.getInstance().getMetaData().putString(PluginLoader.KEY_CHANNEL_PLUGINS, QY);
        QyBackend.addUcSession("sid-api-test", "uc-9001");
        GameSdkDelegate.signedInSid = "sid-api-test";
        Robolectric.buildActivity(MainActivity.class).setup();
        // the agreement request reaches AgreementHandle: the channel's privacy dialog
        assertTrue(Wait.until(() -> privacy() != null));
    }

    /** The privacy dialog on screen (a dialog of an earlier test's activity may have opened after it). */
    private static android.app.Dialog privacy() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyDialog && d.isShowing())
                .findFirst().orElse(null);
    }

    private static void click(String id) {
        privacy().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
    }

    /** The channel ends the process with System.exit(0): a security manager stops it there and notes the status. */
    private static void assertExits(Runnable action) throws Exception {
        SecurityManager none = System.getSecurityManager();
        java.util.concurrent.atomic.AtomicInteger status = new java.util.concurrent.atomic.AtomicInteger(-1);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            try {
                action.run();
            } catch (SecurityException stopped) {
                // the exit itself, stopped
            }
            Wait.until(() -> status.get() >= 0);
        } finally {
            System.setSecurityManager(none);
        }
        org.junit.Assert.assertEquals(0, status.get());
    }

    @After
    public void stop() throws Exception {
        Wait.quiet();
        GameSdkDelegate.signedInSid = null;
        QYManager.getInstace().sdkDestroy();
    }

    private static boolean gameGot(String message) throws InterruptedException {
        return Wait.until(() -> EgretNativeAndroid.current() != null
                && EgretNativeAndroid.current().sentToGame.stream().anyMatch(m -> m.contains(message)));
    }

    @Test
    public void refusingThePrivacyEndsTheGame() throws Exception {
        assertExits(() -> click("pri_btn_disagree"));
    }

    @Test
    public void initAndLoginGoThroughTheChannelToTheGame() throws Exception {
        click("pri_btn_agree");
        // init by UserSdkAdapter, then the automatic login: the UC login, the channel's token check, the Tw confirm
        assertTrue(gameGot("\"callName\":\"loginSuccess\""));
        assertTrue(TWSDK.getInstance().getUser().getUsername().equals("qy_uc-9001"));
    }

    @Test
    public void resultCodesReachTheGame() throws Exception {
        click("pri_btn_agree");
        assertTrue(gameGot("loginSuccess"));
        // pay success (10) and logout (8) come through the channel in roleReportPayLogoutAndExitGoThroughTheChannel
        TWSDK.getInstance().onResultByChannel(11, "pay fail");
        TWSDK.getInstance().onResultByChannel(33, "pay cancel");
        TWSDK.getInstance().onResultByChannel(34, "exit");
        assertTrue(gameGot("{\\\"code\\\":1}"));
        assertTrue(gameGot("{\\\"code\\\":2}"));
        assertTrue(gameGot("\"callName\":\"keyBack\""));
    }

    private static void game(String callName, String value) throws Exception {
        EgretNativeAndroid.current().callFromGame("sendToNative",
                new org.json.JSONObject().put("callName", callName).put("value", value).toString());
    }

    @Test
    public void roleReportPayLogoutAndExitGoThroughTheChannel() throws Exception {
        click("pri_btn_agree");
        assertTrue(gameGot("loginSuccess"));
        game("dataReport", "{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"S1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"1\"}");
        assertTrue(Wait.until(() -> QyBackend.roles.values().stream().anyMatch(r -> "hero".equals(r.get("roleName")))));

        PayDispatcher.paid = true;
        game("pay", "{\"server_id\":\"s1\",\"role_id\":\"r1\",\"role_name\":\"hero\",\"order_id\":\"cp-9\",\"product_id\":\"p6\",\"product_name\":\"gold\",\"money\":6}");
        MainActivity activity = (MainActivity) TWSDK.getInstance().getContext();
        // the UC SDK opens the pay shell's screen; the system starts it
        Intent[] pay = new Intent[1];
        assertTrue(Wait.until(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null
                && pay[0].getComponent().getClassName().equals(SDKActivity.class.getName())));
        Robolectric.buildActivity(SDKActivity.class, pay[0]).setup();
        assertTrue(gameGot("{\\\"code\\\":0}"));

        game("changeAccount", "{}");
        assertTrue(gameGot("\"callName\":\"loginOut\""));

        assertExits(() -> activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
    }
}
