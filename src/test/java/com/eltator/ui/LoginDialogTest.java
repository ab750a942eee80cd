package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.douyin.DouyinLoginHelper;
import com.eltator.gamesdk.onelogin.OneLoginSdkHelper;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.wechat.WeChatLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.TwLoginBackend;
import standin.TwPhoneBackend;

/** The own channel's login dialog (LoginDialog) from the app's start: each way to log in reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private static final String WECHAT = "tw_third_login_wechat";
    private static final String DOUYIN = "tw_third_login_douyin";

    @Before
    public void reset() throws Exception {
        LoginApp.reset();
    }

    @After
    public void switchesOff() {
        LoginApp.switchesOff();
    }

    private static boolean toast(LoginApp app, String text) throws InterruptedException {
        return app.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    @Test
    public void accountLogin_wrongPasswordRefused_nextStartLogsInTheSavedAccount() throws Exception {
        TwPhoneBackend.addAccount("lgacc01", "secret123");
        LoginApp app = LoginApp.start();
        app.click("eltator_ll_account_login");
        app.type("eltator_account_login_ev", "lgacc01");
        app.type("eltator_account_login_ev_pwd", "wrong999");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_phone_login_btn");
        assertTrue(app.showsText("账号或密码错误"));
        app.click("eltator_tv_dialog_lift");
        assertFalse(app.anyLogin());
        app.type("eltator_account_login_ev_pwd", "secret123");
        app.click("eltator_phone_login_btn");
        assertTrue(app.loggedIn("lgacc01"));

        // the next start: a strip names the saved account, which logs in when its countdown ends
        LoginApp next = LoginApp.restart();
        assertTrue(next.until(() -> next.find("eltator_btn_swi_account") != null));
        assertEquals(null, next.shown("logindialog"));
        assertTrue(next.loggedIn("lgacc01"));
    }

    @Test
    public void historyPopupPicksAnotherSavedAccount() throws Exception {
        TwPhoneBackend.addAccount("lghis01", "secret123");
        TwPhoneBackend.addAccount("lghis02", "secret456");
        LoginInfoUtils.addLoginInfoToSDCard(RuntimeEnvironment.getApplication(), "lghis01", "secret123", false);
        LoginInfoUtils.addLoginInfoToSDCard(RuntimeEnvironment.getApplication(), "lghis02", "secret456", false);
        LoginApp app = LoginApp.start();
        // the fast login page shows the last account; its drop-down lists both
        app.click("eltator_fast_login_ll_v1");
        assertTrue(app.until(() -> app.find("eltator_history_account") != null));
        ListView list = (ListView) app.find("eltator_history_account").getParent().getParent();
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(app.find("eltator_history_account").getId());
            if (name != null && name.getText().toString().equals("lghis01")) other = name;
        }
        assertNotNull(other);
        other.performClick();
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_fast_login_btn");
        assertTrue(app.loggedIn("lghis01"));
    }

    @Test
    public void phoneLogin_wrongCodeRefused_sentCodeLogsIn() throws Exception {
        LoginApp app = LoginApp.start();
        app.type("eltator_phone_login_ev_phone", "13811110001");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_phone_login_btn_next");
        assertTrue(app.until(() -> TwLoginBackend.smsCode("13811110001") != null));
        // the code's session reaches the page with the answer that starts the countdown
        assertTrue(app.until(() -> !app.find("eltator_phone_login_code_btn_send").isEnabled()));
        String code = TwLoginBackend.smsCode("13811110001");
        app.type("eltator_code_edit_input", code.equals("000000") ? "111111" : "000000");
        assertTrue(toast(app, "30030004"));
        assertFalse(app.anyLogin());
        app.type("eltator_code_edit_input", code);
        assertTrue(app.loggedIn("p13811110001"));
    }

    @Test
    public void oneKeyLoginWithTheSimNumber() throws Exception {
        TwLoginBackend.onceLogin = true;
        OneLoginSdkHelper.setPhoneNumber("13922220001");
        LoginApp app = LoginApp.start("ELTATOR_ONELOGIN_APPID", "ol-1001");
        assertTrue(app.loggedIn("p13922220001"));
    }

    @Test
    public void oneKeyLoginWithoutNumberFallsBackToPhonePage() throws Exception {
        TwLoginBackend.onceLogin = true;
        LoginApp app = LoginApp.start("ELTATOR_ONELOGIN_APPID", "ol-1001");
        assertTrue(app.until(() -> app.find("eltator_phone_login_ev_phone") != null));
        assertFalse(app.anyLogin());
    }

    @Test
    public void quickRegister_takenNameRefused_newAccountLogsIn() throws Exception {
        TwPhoneBackend.addAccount("lgtaken01", "secret123");
        LoginApp app = LoginApp.start();
        app.click("tanwna_ll_register");
        assertTrue(app.until(() -> ((TextView) app.find("eltator_account_register_ev")).length() > 0));
        String proposed = ((TextView) app.find("eltator_account_register_ev")).getText().toString();
        String password = ((TextView) app.find("eltator_account_register_password")).getText().toString();
        app.type("eltator_account_register_ev", "lgtaken01");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_account_register_btn");
        assertTrue(app.showsText("账号已存在"));
        app.click("eltator_tv_dialog_lift");
        app.type("eltator_account_register_ev", proposed);
        app.click("eltator_account_register_btn");
        assertTrue(app.loggedIn(proposed));
        assertTrue(app.showsText(password));
        assertNotNull(app.shown(RegisterSuccessDialogFragment.TAG));
    }

    @Test
    public void weChatLogin_refusedUntilSignedIn() throws Exception {
        TwLoginBackend.wxLogin = true;
        LoginApp app = LoginApp.start(WECHAT, "com.eltator.gamesdk.wechat.WeChatLoginHelper");
        app.click("eltator_ll_wechat_login");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_btn_login_wechat");
        assertTrue(toast(app, "微信未登录"));
        assertFalse(app.anyLogin());
        WeChatLoginHelper.signIn("oWxlg01");
        app.click("eltator_btn_login_wechat");
        assertTrue(app.loggedIn("wx_oWxlg01"));
    }

    @Test
    public void douyinLogin() throws Exception {
        TwLoginBackend.dyLogin = true;
        DouyinLoginHelper.signIn("dylg01");
        LoginApp app = LoginApp.start(DOUYIN, "com.eltator.gamesdk.douyin.DouyinLoginHelper");
        app.click("eltator_ll_douyin_login");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_btn_login_douyin");
        assertTrue(app.loggedIn("douyin_dylg01"));
    }

    /** 30050020: the account must prove its ID number or phone; a wrong answer (30060034) keeps the dialog open. */
    @Test
    public void riskCheckedLogin_verifiesIdOrPhoneCode() throws Exception {
        TwPhoneBackend.addAccount("lgrisk01", "secret123", "13733330001");
        TwLoginBackend.flagRisk("lgrisk01", "110101199003074514");
        LoginApp app = LoginApp.start();
        app.click("eltator_ll_account_login");
        app.type("eltator_account_login_ev", "lgrisk01");
        app.type("eltator_account_login_ev_pwd", "secret123");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_phone_login_btn");
        assertTrue(app.until(() -> app.shown("LoginErrorHandleDialog") != null));
        app.click("eltator_btn_idcard_verify");
        app.type("eltator_code_edit_input", "000000");
        assertTrue(toast(app, "30060034"));
        app.click("eltator_iv_back");
        app.click("eltator_btn_phone_verify");
        assertTrue(app.until(() -> TwLoginBackend.smsCode("lgrisk01") != null));
        // the code's session reaches the dialog with the answer that starts the countdown
        assertTrue(app.until(() -> ((android.widget.TextView) app.find("eltator_tv_send_code")).getText().toString().endsWith("s")));
        String code = TwLoginBackend.smsCode("lgrisk01");
        app.type("eltator_code_edit_input", code.equals("000000") ? "111111" : "000000");
        assertTrue(toast(app, "验证码错误"));
        assertNotNull(app.shown("LoginErrorHandleDialog"));
        assertFalse(app.anyLogin());
        app.type("eltator_code_edit_input", code);
        assertTrue(app.loggedIn("lgrisk01"));
    }

    /** With the captcha on, the login waits for the characters tapped in order. */
    @Test
    public void captchaBeforeLogin() throws Exception {
        TwLoginBackend.passportCheck = true;
        TwPhoneBackend.addAccount("lgcap01", "secret123");
        LoginApp app = LoginApp.start();
        app.click("eltator_ll_account_login");
        app.type("eltator_account_login_ev", "lgcap01");
        app.type("eltator_account_login_ev_pwd", "secret123");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_phone_login_btn");
        assertTrue(app.until(() -> app.shown("verificationDialog") != null));
        View captcha = app.find("tapVerificationView");
        float[] xs = ReflectionHelpers.getField(captcha, "xs");
        float[] ys = ReflectionHelpers.getField(captcha, "ys");
        for (int i = xs.length - 1; i >= 0; i--) tap(captcha, xs[i], ys[i]);
        assertTrue(app.until(() -> app.shown("verificationDialog") != null));
        assertFalse(app.anyLogin());
        xs = ReflectionHelpers.getField(captcha, "xs");
        ys = ReflectionHelpers.getField(captcha, "ys");
        for (int i = 0; i < xs.length; i++) tap(captcha, xs[i], ys[i]);
        assertTrue(app.loggedIn("lgcap01"));
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
