package com.eltator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.douyin.DouyinLoginHelper;
import com.eltator.gamesdk.onelogin.OneLoginSdkHelper;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.wechat.WeChatLoginHelper;
import com.eltator.ljzcflbzbmb.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.FreshStart;
import standin.TwLoginBackend;
import standin.Wait;

/** The app from its launcher to the login window, and the player's hands on the login screens (the tests' helper). */
final class LoginApp {
    MainActivity activity;
    /** The engine of the start before (the stand-in keeps the last one made). */
    private EgretNativeAndroid stale;

    /** A process start (the application's too). */
    static void reset() throws Exception {
        FreshStart.reset();
        RuntimeEnvironment.getApplication().onCreate();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        switchesOff();
    }

    /** The backend's login switches off, no SIM number, nobody signed in to WeChat or Douyin (also for later tests). */
    static void switchesOff() {
        TwLoginBackend.onceLogin = TwLoginBackend.wxLogin = false;
        TwLoginBackend.dyLogin = TwLoginBackend.passportCheck = false;
        OneLoginSdkHelper.setPhoneNumber(null);
        WeChatLoginHelper.signIn(null);
        DouyinLoginHelper.signIn(null);
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
    }

    /** Starts the app with these meta-data (key, value, …), accepts the agreement and the permission tip. */
    static LoginApp start(String... meta) throws Exception {
        putMeta(meta);
        LoginApp app = launch();
        app.click("eltator_btn_accept");
        app.click("eltator_tv_dialog_right");
        return app;
    }

    /** The next start of the process: the app's saved data stays, the agreement was accepted. */
    static LoginApp restart(String... meta) throws Exception {
        FreshStart.reset();
        RuntimeEnvironment.getApplication().onCreate();
        putMeta(meta);
        return launch();
    }

    private static void putMeta(String... meta) {
        for (int i = 0; i + 1 < meta.length; i += 2) TWSDK.getInstance().getMetaData().putString(meta[i], meta[i + 1]);
    }

    private static LoginApp launch() {
        LoginApp app = new LoginApp();
        app.stale = EgretNativeAndroid.current();
        app.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return app;
    }

    boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return Wait.until(() -> {
            visible();
            return condition.getAsBoolean();
        });
    }

    /** The window manager makes shown dialogs visible (Robolectric leaves them GONE): their views then hear of it. */
    private static void visible() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.getViewRootImpl() != null && decor.getWindowVisibility() != View.VISIBLE) {
                ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "handleAppVisibility",
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
            }
        }
    }

    DialogFragment shown(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    /** A view shown on the top window: the popup, else the newest dialog that has it. */
    View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return popup.getContentView().findViewById(id);
        }
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    void click(String idName) throws InterruptedException {
        assertTrue(idName, until(() -> find(idName) != null));
        find(idName).performClick();
    }

    void type(String idName, String text) throws InterruptedException {
        assertTrue(idName, until(() -> find(idName) != null));
        ((TextView) find(idName)).setText(text);
    }

    /** Some shown dialog has this text. */
    boolean showsText(String text) throws InterruptedException {
        return until(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    private EgretNativeAndroid game() {
        return EgretNativeAndroid.current() == stale ? null : EgretNativeAndroid.current();
    }

    /** The game got loginSuccess for this account of the backend: its uid, a token and the own channel's id. */
    boolean loggedIn(String uname) throws InterruptedException {
        return until(() -> game() != null && game().sentToGame.stream().anyMatch(message -> {
            try {
                org.json.JSONObject json = new org.json.JSONObject(message.substring(message.indexOf('{')));
                org.json.JSONObject value = new org.json.JSONObject(json.optString("value", "{}"));
                return json.getString("callName").equals("loginSuccess")
                        && value.getInt("uid") == TwLoginBackend.uid(uname)
                        && value.getInt("channel_id") == 1 && value.getString("token").length() == 32;
            } catch (org.json.JSONException e) {
                return false;
            }
        }));
    }

    /** The game got loginSuccess (of anyone) since it started. */
    boolean anyLogin() {
        return game() != null && game().sentToGame.stream().anyMatch(message -> message.contains("loginSuccess"));
    }
}
