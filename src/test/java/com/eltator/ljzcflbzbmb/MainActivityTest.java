package com.eltator.ljzcflbzbmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.SPUtils;
import com.evnelix.egretapp.WebViewActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import standin.Backend;
import standin.FreshStart;
import standin.Wait;

/** The app's start in its own Tw channel, and the game's messages the shell handles itself, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /** The engine of a test before (the stand-in keeps the last one made). */
    private EgretNativeAndroid stale;

    @Before
    public void startApp() throws Exception {
        FreshStart.reset();
        TWSDK.getInstance().setActivityCallback(null); // a channel test before left its adapter's callback
        stale = EgretNativeAndroid.current();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BatteryManager battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("agreement dialog", Wait.until(() -> shown("TwAgreementDialog") != null));
    }

    private DialogFragment shown(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    private void click(String tag, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = shown(tag).getDialog().findViewById(id);
        assertTrue(idName, view.performClick());
    }

    private EgretNativeAndroid game() {
        return EgretNativeAndroid.current() == stale ? null : EgretNativeAndroid.current();
    }

    private void js(String callName, String value) throws Exception {
        game().callFromGame("sendToNative", "{\"callName\":\"" + callName + "\",\"value\":" + org.json.JSONObject.quote(value) + "}");
    }

    private boolean gameGot(String text) throws InterruptedException {
        return Wait.until(() -> game() != null && game().sentToGame.stream().anyMatch(m -> m.contains(text)));
    }

    /** Runs an action that ends the process and answers the exit status (-1 when it did not exit). */
    private static int exitStatus(Runnable action) {
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** Accepting the agreement starts the engine; the game then sees the start messages it asks for. */
    private void accept() throws Exception {
        click("TwAgreementDialog", "eltator_btn_accept");
        assertTrue("engine", Wait.until(() -> game() != null));
    }

    @Test
    public void acceptingStartsEngineInitAndLogin_permissionRefusalIsKept() throws Exception {
        accept();
        assertEquals("https://h5-game.example/jpcq/index.html", game().getUrl());
        // the permission the init-before data asks for: its tip first, refusing it is remembered
        assertTrue(Wait.until(() -> shown("android.permission.READ_PHONE_STATE") != null));
        click("android.permission.READ_PHONE_STATE", "eltator_tv_dialog_lift");
        assertEquals(-1, SPUtils.get(activity, SPUtils.PERMISSION_DEVICE_STATE, -100));
        // init answered by the backend: onInitResult(1) makes the game's login open the login dialog
        assertTrue("login dialog", Wait.until(() -> shown("logindialog") != null));
        assertFalse(((String) SPUtils.get(activity, "INITLOGINDATA", "")).isEmpty());
    }

    @Test
    public void initReportsTheInstallAndTheSimulator() throws Exception {
        accept();
        // each report marks itself done once the backend took it
        assertTrue(Wait.until(() -> "yes".equals(SPUtils.get(activity, "tanwanflag" + TwBaseInfo.gAppId, "no"))
                && "SIMULATOR".equals(SPUtils.get(activity, "SIMULATOR", ""))));
    }

    @Test
    public void refusingTheAgreementQuits() {
        assertEquals(0, exitStatus(() -> click("TwAgreementDialog", "eltator_btn_no_accept")));
        assertTrue(activity.isFinishing());
        assertEquals(null, game());
    }

    @Test
    public void gameMessagesTheShellAnswers() throws Exception {
        accept();
        js("gameStart", "");
        assertTrue(gameGot("\"callName\":\"BatteryUpdate\"") && gameGot("\"value\":80"));
        js("isSupport", "setItem");
        assertTrue(gameGot("\\\"isSupport\\\":1"));
        js("isSupport", "shake");
        assertTrue(gameGot("\\\"isSupport\\\":0"));
        js("getItem", "{\"key\":\"lastServer\"}");
        js("setItem", "{\"key\":\"lastServer\",\"value\":\"s7\"}");
        assertTrue(gameGot("getItemBack"));
        assertEquals(1, game().sentToGame.stream().filter(m -> m.contains("getItemBack")).count());
        js("pushMsg", "hello");
        assertTrue(gameGot("\"value\":\"hello\""));
        js("copyText", "code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js("isOnCahch", "https://cdn.example/v1/a.js");
        assertTrue(gameGot("a.js\\\":false"));
        File from = new File(activity.getFilesDir(), "save/a.txt");
        from.getParentFile().mkdirs();
        Files.writeString(from.toPath(), "saved");
        js("tosave_File", "{\"from\":\"save/a.txt\",\"to\":\"copy/b.txt\"}");
        assertEquals("saved", Files.readString(new File(activity.getFilesDir(), "copy/b.txt").toPath()));
    }

    @Test
    public void openURLAndCdnVersions() throws Exception {
        accept();
        js("openURL", "http://127.0.0.1/notice.html");
        Intent inner = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice.html", inner.getStringExtra("url"));
        js("openURL", "http://127.0.0.1/shop?outer=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // the cdn names where cached versions live: a newer version of a file removes the older one
        js("updateCdn", "https://cdn.example/");
        File old = new File(activity.getFilesDir(), "games/https/cdn.example/v1/a.js");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        game().callFromGame("updateCacheFile", "a.js:v1");
        game().callFromGame("updateCacheFile", "a.js:v2");
        assertFalse(old.exists());
    }

    @Test
    public void backKeyExitGameAndLifecycle() throws Exception {
        accept();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("TwAPI.exit answers the game", gameGot("keyBack"));
        // a pay page's result reaches the SDK's lifecycle observer while the pay dialog is open
        Constants.TWPAYDIALOGSHOWING = true;
        activity.onActivityResult(123, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Constants.TWPAYDIALOGSHOWING = false;
        assertTrue(gameGot("\\\"code\\\":0"));
        assertEquals(0, exitStatus(() -> {
            try {
                js("exitGame", "");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }
}
