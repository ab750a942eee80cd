package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.ljzcflbzbmb.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.FreshStart;
import standin.TwRealNameBackend;
import standin.Wait;

/** After an account login the backend's real-name state decides: verify in AuthenticationDialog, or a minor's limits. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String ADULT_ID = "110105199003071239";
    private static final String MINOR_ID = "110105201501011239";
    private static int accounts;
    private Activity activity;
    private final List<AuthenticationBean> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        FreshStart.reset();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new device: no account saved by an earlier login
        new java.io.File(Environment.getExternalStorageDirectory(), "Download/eltator/logininfo.json").delete();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Wait.until(() -> shown("TwAgreementDialog") != null));
        click("TwAgreementDialog", "eltator_btn_accept");
        assertTrue(Wait.until(() -> shown("android.permission.READ_PHONE_STATE") != null));
        click("android.permission.READ_PHONE_STATE", "eltator_tv_dialog_right");
        assertTrue(Wait.until(() -> shown("logindialog") != null));
        TwAPI.getInstance().setAuthenticationCallBack(heard::add);
    }

    private DialogFragment shown(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    private View view(String tag, String idName) {
        return shown(tag).getDialog().findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private void click(String tag, String idName) {
        assertTrue(idName, view(tag, idName).performClick());
    }

    private void type(String tag, String idName, String text) {
        ((TextView) view(tag, idName)).setText(text);
    }

    /** An account with this ID number ("-": none) logs in through the login dialog's account page. */
    private void login(String idCard) throws Exception {
        String uname = "realname" + (++accounts) + System.nanoTime() % 100000;
        TwRealNameBackend.account(uname, "secret1", idCard);
        assertTrue(Wait.until(() -> view("logindialog", "eltator_ll_account_login") != null
                && view("logindialog", "eltator_ll_account_login").isShown()));
        click("logindialog", "eltator_ll_account_login");
        type("logindialog", "eltator_account_login_ev", uname);
        type("logindialog", "eltator_account_login_ev_pwd", "secret1");
        ((android.widget.CheckBox) view("logindialog", "eltator_cb_accept_agreement")).setChecked(true);
        click("logindialog", "eltator_phone_login_btn");
        assertTrue("loginSuccess", Wait.until(() -> EgretNativeAndroid.current().sentToGame.stream()
                .anyMatch(m -> m.contains("loginSuccess"))));
    }

    @Test
    public void accountWithoutRealNameVerifiesAndTheGameHearsIt() throws Exception {
        login("-");
        assertTrue(Wait.until(() -> shown("authenticationDialog") != null));
        assertFalse("AuthenticationDialog2's views stay hidden", view("authenticationDialog", "eltator_btn_submit").isShown());
        type("authenticationDialog", "eltator_authentication_info_ev_name", "张三");
        type("authenticationDialog", "eltator_authentication_info_ev_verification_number", ADULT_ID);
        click("authenticationDialog", "eltator_authentication_info_confirm");
        assertTrue(Wait.until(() -> shown("authenticationDialog") == null));
        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0).getCode());
        assertTrue(heard.get(0).getAge() >= 36);
        assertEquals("1", TwBaseInfo.gSessionObj.getFcm());
    }

    @Test
    public void emptyOrWrongIdNumberIsRefused() throws Exception {
        login("-");
        assertTrue(Wait.until(() -> shown("authenticationDialog") != null));
        click("authenticationDialog", "eltator_authentication_info_confirm");
        assertEquals("实名信息为空~", ShadowToast.getTextOfLatestToast());
        type("authenticationDialog", "eltator_authentication_info_ev_name", "张三");
        type("authenticationDialog", "eltator_authentication_info_ev_verification_number", "110105199003071230");
        click("authenticationDialog", "eltator_authentication_info_confirm");
        assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("身份证号码有误")));
        assertTrue(shown("authenticationDialog") != null);
        assertTrue(heard.isEmpty());
        assertEquals("0", TwBaseInfo.gSessionObj.getFcm());
    }

    /** The game's pay, refused: the anti-addiction notice shows. */
    private void pay() throws Exception {
        EgretNativeAndroid.current().callFromGame("sendToNative", "{\"callName\":\"pay\",\"value\":\"{\\\"server_id\\\":\\\"1\\\","
                + "\\\"role_id\\\":\\\"r1\\\",\\\"order_id\\\":\\\"cp-1\\\",\\\"product_name\\\":\\\"60元宝\\\",\\\"money\\\":6}\"}");
        assertTrue(Wait.until(() -> shown("antiOauthNoticeDialog") != null));
    }

    @Test
    public void minorPlaysWithoutTheDialogButMayNotPay() throws Exception {
        login(MINOR_ID);
        AuthenticationBean bean = TwAPI.getInstance().getAuthenticationBean();
        assertEquals(1, bean.getCode());
        assertTrue(bean.getAge() < 18);
        assertNull(shown("authenticationDialog"));
        pay();
        assertNull(shown("twPayDialog"));
        assertTrue(((TextView) view("antiOauthNoticeDialog", "eltator_txt_authentication_content")).getText().toString().contains("未满18周岁"));
        assertTrue(EgretNativeAndroid.current().sentToGame.stream().anyMatch(m -> m.contains("payCallback") && m.contains("\\\"code\\\":1")));
        click("antiOauthNoticeDialog", "eltator_btn_authenticate_dismiss");
        assertTrue(Wait.until(() -> shown("antiOauthNoticeDialog") == null));
    }

    /** Under the real-name rules an account with no real name may not pay: the notice's real-name button opens the dialog. */
    @Test
    public void accountWithoutRealNameMayNotPay_theNoticeOpensTheRealNameDialog() throws Exception {
        TwRealNameBackend.realNameToPay = true;
        try {
            login("-");
            pay();
            assertTrue(view("antiOauthNoticeDialog", "eltator_btn_authenticate").isShown());
            click("antiOauthNoticeDialog", "eltator_btn_authenticate");
            assertTrue(Wait.until(() -> shown("twAuthenticationDialog") != null));
        } finally {
            TwRealNameBackend.realNameToPay = false;
        }
    }
}
