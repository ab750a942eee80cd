package com.norralia.gamesdk;

import static com.norralia.gamesdk.Norralia.await;
import static com.norralia.gamesdk.Norralia.click;
import static com.norralia.gamesdk.Norralia.started;
import static com.norralia.gamesdk.Norralia.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eltator.game.sdk.TWUserExtraData;
import com.norralia.gamesdk.entity.User;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.UCRequest;
import com.talletra.bridge.Tsdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.NorraliaBackend;
import standin.QyBackend;

/** The platform's own login screens as UCRequest opens them: LoginActivity.login → … → onEventDispatch(user). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {
    private final List<User> users = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LoginActivity open(int requestCode) {
        LoginActivity.login(requestCode, (event, data) -> users.add((User) data.getSerializableExtra("user")), host);
        return started(host, LoginActivity.class);
    }

    @Test
    public void loginThenTheSavedUserListThenAutoLogin() {
        NorraliaBackend.addAccount("player1", "secret1", "13800000001");
        User user = Norralia.login(host, "player1", "secret1");
        assertEquals("player1", user.getUsername());
        assertTrue(NorraliaBackend.isLoginSign(user.getUserid(), user.getLogintime(), user.getSign()));

        LoginActivity login = open(LoginActivity.SWITCH_USER);
        click(login, "btn_login_showList");
        Intent listIntent = shadowOf(login).getNextStartedActivity();
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, listIntent).setup().get();
        ListView names = (ListView) list.findViewById(list.getResources().getIdentifier("lv_userlist", "id", list.getPackageName()));
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        shadowOf(login).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        click(login, "btn_login"); // 未填密码：以保存的 token 登录
        await(() -> users.size() == 1, "login from the user list");
        assertEquals(user.getSign(), users.get(0).getSign());

        open(10002); // 已登录过：自动登录
        await(() -> users.size() == 2, "auto login");
        assertEquals("player1", users.get(1).getUsername());
    }

    /** UCRequest in own-login mode: the platform's login reaches the game through the QY server's check; exit shows the exit screen. */
    @Test
    public void theQyChannelsOwnLoginReachesTheGameThenExits() throws Exception {
        for (Class<?> c : new Class<?>[] {QYManager.class, UCRequest.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        QyBackend.apexl = "1";
        QyBackend.apexp = "1";
        List<String> game = new ArrayList<>();
        SdkInitInfo info = new SdkInitInfo();
        info.setmCtx(host);
        try {
            QYManager.getInstace().init(info, new SDKListener() {
                public void onInit(int code) { game.add("init " + code); }
                public void onLogin(Object user, int code) { game.add("login " + code + " " + ((CallbackInfo) user).userId); }
                public void onLogout(int code) { game.add("logout " + code); }
                public void onExit(int code) { game.add("exit " + code); }
                public void onPay(int code) { game.add("pay " + code); }
            });
            await(() -> game.contains("init 0"), "init");
            NorraliaBackend.addAccount("hero", "herosecret", "13800000005");
            QYManager.getInstace().login();
            LoginActivity login = started(host, LoginActivity.class);
            type(login, "et_login_input_username", "hero");
            type(login, "et_login_input_pass", "herosecret");
            click(login, "btn_login");
            await(() -> game.size() == 2, "the game's login");
            assertTrue(game.get(1).matches("login 0 \\d+"));
            assertTrue(Norralia.floatButton(host) != null);
            TWUserExtraData role = new TWUserExtraData();
            role.setDataType(2); // 进入游戏: 平台记下区服和角色
            role.setServerID("s3");
            role.setRoleID("r3");
            role.setRoleName("剑客");
            Tsdk.getInstance().submitExtraData(role);
            assertEquals("s3/r3", UserDeclare.getUser(host).getServerid() + "/" + UserDeclare.getUser(host).getRoleid());

            await(() -> !host.getSharedPreferences("cof", 0).getString("image", "").isEmpty(), "the settings");
            QYManager.getInstace().sdkExit();
            click(started(host, ExitActivity.class), "btn_exit_to_confirm");
            assertEquals("exit 0", game.get(2));
        } finally {
            QyBackend.apexl = "0";
            QyBackend.apexp = "0";
        }
    }

    @Test
    public void registerThenRealNameThenBindPhone() {
        LoginActivity login = open(10002);
        click(login, "btn_to_register");
        click(login, "ppgame_sdk_agree_protocol");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreeMentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        type(login, "et_register_input_username", "newbie");
        type(login, "et_register_input_pass", "newpass1");
        ((CheckBox) login.findViewByName("cb_register_agreement")).setChecked(true);
        click(login, "btn_register_confirm");
        await(() -> login.findViewByName("et_real_name_input_name") != null, "real-name screen");
        type(login, "et_real_name_input_name", "张三");
        type(login, "et_real_name_input_num", "11010519491231002X");
        click(login, "btn_real_name_binding");
        await(() -> login.findViewByName("et_binding_phone_input_phone") != null, "bind-phone screen");
        type(login, "et_binding_phone_input_phone", "13900000001");
        click(login, "btn_binding_phone_send_sms");
        await(() -> NorraliaBackend.smsCode("13900000001") != null, "SMS code");
        type(login, "et_binding_phone_input_sms", NorraliaBackend.smsCode("13900000001"));
        click(login, "btn_binding_phone_binding");
        await(() -> users.size() == 1, "registered login");
        assertEquals("newbie", users.get(0).getUsername());
        assertEquals("13900000001", users.get(0).getPhone());
        assertEquals(1, users.get(0).getrealcheck());
        open(10002); // 自动登录：保存的账号已实名、已绑定手机
        await(() -> users.size() == 2, "auto login");
        assertEquals("13900000001", users.get(1).getPhone());
        assertEquals(1, users.get(1).getrealcheck());
    }

    @Test
    public void phoneRegisterSkippingRealName() {
        LoginActivity login = open(10002);
        click(login, "btn_to_register");
        click(login, "btn_register_by_phone");
        type(login, "et_registerbp_phone", "13900000002");
        click(login, "btn_registerbp_send_sms");
        await(() -> NorraliaBackend.smsCode("13900000002") != null, "SMS code");
        type(login, "et_registerbp_input_sms", "x");
        type(login, "et_registerbp_input_pass", "phonepass");
        click(login, "btn_registerbp_confirm");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), "wrong code refused");
        type(login, "et_registerbp_input_sms", NorraliaBackend.smsCode("13900000002"));
        click(login, "btn_registerbp_confirm");
        await(() -> login.findViewByName("btn_real_name_latter") != null, "real-name screen");
        click(login, "btn_real_name_latter");
        await(() -> users.size() == 1, "phone login");
        assertEquals("13900000002", users.get(0).getUsername());
        assertEquals(0, users.get(0).getrealcheck());
    }

    /** Back after the login (real-name, then bind-phone screen) skips each step and still ends the login. */
    @Test
    public void backOnTheStepsAfterTheLoginStillEndsIt() {
        LoginActivity login = open(10002);
        click(login, "btn_to_register");
        type(login, "et_register_input_username", "backer");
        type(login, "et_register_input_pass", "backpass1");
        ((CheckBox) login.findViewByName("cb_register_agreement")).setChecked(true);
        click(login, "btn_register_confirm");
        await(() -> login.findViewByName("et_real_name_input_name") != null, "real-name screen");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        await(() -> login.findViewByName("et_binding_phone_input_phone") != null, "bind-phone screen");
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        await(() -> users.size() == 1, "the login");
        assertEquals("backer", users.get(0).getUsername());
    }

    @Test
    public void passwordChangeReplacesTheOldPassword() {
        NorraliaBackend.addAccount("player4", "oldpass4", "13800000004");
        LoginActivity login = open(10002);
        type(login, "et_login_input_username", "player4");
        click(login, "btn_login_changepassword_click");
        type(login, "et_real_name_input_name", "oldpass4");
        type(login, "et_real_name_input_num", "newpass4");
        click(login, "btn_real_name_binding");
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), "password changed");
        type(login, "et_login_input_username", "player4");
        type(login, "et_login_input_pass", "oldpass4");
        click(login, "btn_login");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), "old password refused");
        type(login, "et_login_input_pass", "newpass4");
        click(login, "btn_login");
        await(() -> users.size() == 1, "login with the new password");
    }
}
