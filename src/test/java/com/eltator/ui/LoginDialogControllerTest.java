package com.eltator.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TwLoginBackend;
import standin.TwPhoneBackend;

/** The second login dialog (LoginDialogController with LoginViewModel), set by the meta-data ELTATOR_USE_XGAME_SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogControllerTest {
    private LoginApp app;

    @Before
    public void start() throws Exception {
        LoginApp.reset();
        app = LoginApp.start("ELTATOR_USE_XGAME_SDK", "true");
        assertTrue(app.until(() -> app.shown("logindialog") instanceof LoginDialogController));
    }

    @Test
    public void accountLogin_wrongPasswordRefused() throws Exception {
        TwPhoneBackend.addAccount("lgxacc01", "secret123");
        app.click("eltator_iv_other_account");
        app.type("eltator_et_account", "lgxacc01");
        app.type("eltator_et_password", "wrong999");
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_btn_account_login");
        assertTrue(app.showsText("账号或密码错误"));
        app.click("eltator_tv_dialog_lift");
        assertFalse(app.anyLogin());
        app.type("eltator_et_password", "secret123");
        app.click("eltator_btn_account_login");
        assertTrue(app.loggedIn("lgxacc01"));
    }

    @Test
    public void phoneLoginWithTheSentCode() throws Exception {
        app.type("eltator_et_phone", "13644440001");
        app.click("eltator_tv_send_code");
        assertTrue(app.until(() -> TwLoginBackend.smsCode("13644440001") != null));
        app.type("eltator_et_verify_code", TwLoginBackend.smsCode("13644440001"));
        app.click("eltator_rl_accept_agreement");
        app.click("eltator_btn_phone_login");
        assertTrue(app.loggedIn("p13644440001"));
    }
}
