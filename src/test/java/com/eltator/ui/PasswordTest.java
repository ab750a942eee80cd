package com.eltator.ui;

import static com.eltator.ui.PhoneTest.click;
import static com.eltator.ui.PhoneTest.code;
import static com.eltator.ui.PhoneTest.gameGot;
import static com.eltator.ui.PhoneTest.login;
import static com.eltator.ui.PhoneTest.start;
import static com.eltator.ui.PhoneTest.toast;
import static com.eltator.ui.PhoneTest.type;
import static com.eltator.ui.PhoneTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TwPhoneBackend;
import standin.Wait;

/** Forgot password from the login dialog (classic and XGame) and modify password in the personal center. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @After
    public void settle() throws InterruptedException {
        Wait.quiet();
    }

    private static void loginWith(String uname, String pwd) throws InterruptedException {
        type("eltator_account_login_ev", uname);
        type("eltator_account_login_ev_pwd", pwd);
        click("eltator_cb_accept_agreement");
        click("eltator_phone_login_btn");
        assertTrue("loginSuccess", gameGot("loginSuccess"));
    }

    @Test
    public void forgotPassword_codeToTheBoundPhone_newPasswordLogsIn() throws Exception {
        TwPhoneBackend.addAccount("wforgot01", "oldpass1", "13900220001");
        start();
        click("eltator_ll_account_login");
        click("eltator_account_login_tv_reset_pwd");
        assertTrue(toast("账号为空"));
        type("eltator_account_login_ev", "wforgot01");
        click("eltator_account_login_tv_reset_pwd");
        click("eltator_view_reset_password_account_verify_ev_btn_next");
        code("eltator_reset_pwd_phone_verify_btn_send", "eltator_reset_pwd_phone_verify_ev_phone_code",
                "eltator_reset_pwd_phone_verify_btn_next", "13900220001");
        type("eltator_et_password_1", "newpass01");
        type("eltator_et_password_2", "newpass02");
        click("eltator_btn_reset_password");
        assertTrue(toast("两次密码输入不一致"));
        type("eltator_et_password_2", "newpass01");
        click("eltator_btn_reset_password");
        assertTrue(toast("密码重置成功"));
        loginWith("wforgot01", "newpass01");
    }

    @Test
    public void forgotPassword_withoutPhoneShowsCustomerService() throws Exception {
        TwPhoneBackend.addAccount("wforgot02", "oldpass1");
        start();
        click("eltator_ll_account_login");
        type("eltator_account_login_ev", "wforgot02");
        click("eltator_account_login_tv_reset_pwd");
        click("eltator_view_reset_password_account_verify_ev_btn_next");
        assertTrue(Wait.until(() -> view("eltator_btn_service") != null));
    }

    @Test
    public void forgotPasswordXGame_codeToTheBoundPhone_newPasswordLogsIn() throws Exception {
        TwPhoneBackend.addAccount("wforgot03", "oldpass1", "13900220003");
        TWSDK.getInstance().getMetaData().putString("ELTATOR_USE_XGAME_SDK", "true");
        start();
        click("eltator_iv_other_account");
        type("eltator_et_account", "wforgot03");
        click("eltator_tv_forget_password");
        click("eltator_btn_verify_account");
        code("eltator_tv_send_code", "eltator_et_verify_code", "eltator_btn_phone_verify", "13900220003");
        click("eltator_btn_reset_password");
        assertTrue(toast("请输入新密码"));
        type("eltator_et_password_1", "newpass03");
        type("eltator_et_password_2", "newpass03");
        click("eltator_btn_reset_password");
        assertTrue(toast("密码重置成功"));
        type("eltator_et_password", "newpass03");
        click("eltator_cb_accept_agreement");
        click("eltator_btn_account_login");
        assertTrue("loginSuccess", gameGot("loginSuccess"));
    }

    @Test
    public void modifyPassword_afterACodeToTheBoundPhone_logsOut() throws Exception {
        TwPhoneBackend.addAccount("wmodify01", "oldpass1", "13900220004");
        Activity activity = login("wmodify01", "oldpass1");
        TwAPI.getInstance().showPersonalCenter(activity);
        click("eltator_rl_update_password");
        code("eltator_tv_get_code", "eltator_et_verify_code", "eltator_btn_ok", "13900220004");
        type("eltator_et_new_password", "newpass04");
        type("eltator_et_new_password2", "newpass04");
        click("eltator_btn_modify");
        assertTrue(gameGot("loginOut"));
        assertEquals("newpass04", TwPhoneBackend.account("wmodify01")[0]);
    }

    /** Without a phone the old password is asked for and checked: the fragment's arguments reach the service's slots. */
    @Test
    public void modifyPassword_withoutPhoneChecksTheOldPassword() throws Exception {
        TwPhoneBackend.addAccount("wmodify02", "oldpass1");
        Activity activity = login("wmodify02", "oldpass1");
        TwAPI.getInstance().showPersonalCenter(activity);
        click("eltator_rl_update_password");
        type("eltator_et_new_password", "newpass05");
        type("eltator_et_new_password2", "newpass05");
        click("eltator_btn_modify");
        assertTrue(toast("请输入旧密码"));
        type("eltator_et_old_password", "wrongpass");
        click("eltator_btn_modify");
        assertTrue(toast("旧密码错误"));
        type("eltator_et_old_password", "oldpass1");
        click("eltator_btn_modify");
        assertTrue(gameGot("loginOut"));
        assertEquals("newpass05", TwPhoneBackend.account("wmodify02")[0]);
    }
}
