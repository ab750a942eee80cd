package com.eltator.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.logreport.BoomHttpRequest;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.ljzcflbzbmb.MainActivity;
import com.landebex.boom.Boom;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Backend;
import standin.FreshStart;
import standin.TwPhoneBackend;
import standin.Wait;

/** Binding, replacing and verifying the phone and the account upgrade, from the login through the personal center. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private static EgretNativeAndroid stale;

    /** The app's start up to the login dialog (agreement accepted, the permission tip refused). */
    static Activity start() throws Exception {
        FreshStart.reset();
        // the Application's Boom, which the reset dropped: a failed request reports through it
        Boom.init(RuntimeEnvironment.getApplication(), new BoomHttpRequest());
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stale = EgretNativeAndroid.current();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click("eltator_btn_accept");
        click("eltator_tv_dialog_lift");
        return activity;
    }

    /** Account login in the classic login dialog; the game gets loginSuccess. */
    static Activity login(String uname, String pwd) throws Exception {
        Activity activity = start();
        click("eltator_ll_account_login");
        type("eltator_account_login_ev", uname);
        type("eltator_account_login_ev_pwd", pwd);
        click("eltator_cb_accept_agreement");
        click("eltator_phone_login_btn");
        assertTrue("loginSuccess", gameGot("loginSuccess"));
        return activity;
    }

    static boolean gameGot(String text) throws InterruptedException {
        return Wait.until(() -> EgretNativeAndroid.current() != stale
                && EgretNativeAndroid.current().sentToGame.stream().anyMatch(m -> m.contains(text)));
    }

    /** The shown view with this id in the newest dialog that has one (pages of one dialog may share ids). */
    static View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? shown(dialogs.get(i).getWindow().getDecorView(), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static void click(String idName) throws InterruptedException {
        assertTrue(idName, Wait.until(() -> view(idName) != null));
        view(idName).performClick();
    }

    static void type(String idName, String text) throws InterruptedException {
        assertTrue(idName, Wait.until(() -> view(idName) != null));
        ((TextView) view(idName)).setText(text);
    }

    static boolean toast(String text) throws InterruptedException {
        return Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** Sends a code to the phone, refuses a wrong one, then enters the one the phone got. */
    static void code(String send, String field, String ok, String phone) throws InterruptedException {
        click(send);
        // the send's answer has come back (the page starts its countdown): the code's session is on the page
        assertTrue(Wait.until(() -> TwPhoneBackend.smsCode(phone) != null && view(send) != null
                && (!view(send).isEnabled() || !view(send).isClickable())));
        type(field, "000000".equals(TwPhoneBackend.smsCode(phone)) ? "000001" : "000000");
        click(ok);
        assertTrue("wrong code refused", toast("验证码错误"));
        type(field, TwPhoneBackend.smsCode(phone));
        click(ok);
    }

    @After
    public void settle() throws InterruptedException {
        TwPhoneBackend.askToBind = false;
        Wait.quiet();
    }

    @Test
    public void bindPhoneFromTheGame_resultReachesTheGameListener() throws Exception {
        TwPhoneBackend.addAccount("pbind01", "secret01");
        Activity activity = login("pbind01", "secret01");
        int[] result = {0};
        TwAPI.getInstance().setOnBindPhoneCallBack((code, msg) -> result[0] = code);
        assertFalse(TwAPI.getInstance().isBindPhone());
        TwAPI.getInstance().showBindPhoneView(activity);
        type("eltator_et_phone", "1380013");
        click("eltator_tv_get_code");
        assertTrue(toast("请正确输入手机号码"));
        type("eltator_et_phone", "13900110001");
        code("eltator_tv_get_code", "eltator_et_verify_code", "eltator_btn_ok", "13900110001");
        assertTrue(Wait.until(() -> result[0] == 100));
        assertTrue(TwAPI.getInstance().isBindPhone());
        assertEquals("13900110001", TwPhoneBackend.account("pbind01")[1]);
    }

    @Test
    public void bindPhoneTipsAfterLogin_openTheBindPage() throws Exception {
        TwPhoneBackend.askToBind = true;
        TwPhoneBackend.addAccount("pbind02", "secret01");
        login("pbind02", "secret01");
        click("eltator_tv_dialog_bind_phone");
        assertTrue(Wait.until(() -> view("eltator_bind_phone_view") != null));
    }

    @Test
    public void replacePhone_verifiesTheOldPhoneFirst() throws Exception {
        TwPhoneBackend.addAccount("preplace01", "secret01", "13900110002");
        Activity activity = login("preplace01", "secret01");
        TwAPI.getInstance().showPersonalCenter(activity);
        click("eltator_rl_binding_phone");
        click("eltator_btn_ok");
        assertTrue(toast("请输入验证码"));
        code("eltator_tv_get_code", "eltator_et_verify_code", "eltator_btn_ok", "13900110002");
        assertTrue(Wait.until(() -> view("eltator_bind_phone_view") != null));
        type("eltator_et_phone", "13900110003");
        code("eltator_tv_get_code", "eltator_et_verify_code", "eltator_btn_ok", "13900110003");
        assertTrue(Wait.until(() -> "13900110003".equals(TwPhoneBackend.account("preplace01")[1])));
    }

    /** Without a phone the upgrade binds one first; the session then has the phone the upgrade's code goes to. */
    @Test
    public void accountUpgrade_afterBindingAPhone_renamesTheAccountAndLogsOut() throws Exception {
        TwPhoneBackend.addAccount("pupgrade01", "secret01");
        Activity activity = login("pupgrade01", "secret01");
        TwAPI.getInstance().showPersonalCenter(activity);
        click("eltator_rl_account_upgrade");
        assertTrue(toast("请先绑定手机"));
        type("eltator_et_phone", "13900110004");
        click("eltator_tv_get_code");
        assertTrue(Wait.until(() -> TwPhoneBackend.smsCode("13900110004") != null));
        type("eltator_et_verify_code", TwPhoneBackend.smsCode("13900110004"));
        click("eltator_btn_ok");
        assertTrue(Wait.until(() -> "13900110004".equals(TwBaseInfo.gSessionObj.getPhone())));
        click("eltator_rl_account_upgrade");
        click("eltator_btn_next");
        assertTrue(toast("请输入验证码"));
        code("eltator_tv_get_code", "eltator_et_verify_code", "eltator_btn_next", "13900110004");
        click("eltator_btn_submit");
        assertTrue(toast("请输入新账号"));
        type("eltator_et_new_account", "pupgraded01");
        type("eltator_et_new_password", "newpass01");
        click("eltator_btn_submit");
        assertTrue(gameGot("loginOut"));
        assertNull(TwPhoneBackend.account("pupgrade01"));
        assertArrayEquals(new String[]{"newpass01", "13900110004"}, TwPhoneBackend.account("pupgraded01"));
        // the new name's login: its account page offers no second upgrade
        ControlCenter.getInstance().login(activity, "pupgraded01", "newpass01", true, "1");
        assertTrue(Wait.until(() -> "pupgraded01".equals(TwBaseInfo.gSessionObj.getUname())));
        TwAPI.getInstance().showPersonalCenter(activity);
        assertTrue(Wait.until(() -> view("eltator_rl_binding_phone") != null));
        assertNull(view("eltator_rl_account_upgrade"));
    }
}
