package com.eltator.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** An account that another game saved on the SD card, and that the server knows, is the one offered. */
    @Test
    public void theAccountOnTheSdCardIsOffered() throws Exception {
        TwPhoneBackend.addAccount("lgxsd01", "secret123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/eltator/logininfo.json");
        saved.getParentFile().mkdirs();
        Files.writeString(saved.toPath(), "[{\"u\":\"lgxsd01\",\"p\":\"secret123\",\"is_yyb\":0}]");
        app = LoginApp.restart("ELTATOR_USE_XGAME_SDK", "true");
        assertTrue(app.until(() -> app.shown("logindialog") instanceof LoginDialogController));
        assertTrue(app.showsText("lgxsd01"));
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
