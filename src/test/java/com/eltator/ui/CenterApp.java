package com.eltator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.eltator.ljzcflbzbmb.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Backend;
import standin.FreshStart;
import standin.TwCenterBackend;
import standin.Wait;

/** The app started from MainActivity as a player starts it: agreement and permission tip accepted, then a login. */
public final class CenterApp {
    private static int accounts;
    public final Activity activity;
    private final EgretNativeAndroid stale;

    private CenterApp(Activity activity, EgretNativeAndroid stale) {
        this.activity = activity;
        this.stale = stale;
    }

    /** A process start up to the login dialog (or, with a newer release on the backend, the update dialog too). */
    public static CenterApp start() throws Exception {
        FreshStart.reset();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BatteryManager battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        EgretNativeAndroid stale = EgretNativeAndroid.current();
        CenterApp app = new CenterApp(Robolectric.buildActivity(MainActivity.class).setup().get(), stale);
        assertTrue(Wait.until(() -> app.shown("TwAgreementDialog") != null));
        app.click(app.shown("TwAgreementDialog").getDialog().getWindow().getDecorView(), "eltator_btn_accept");
        assertTrue(Wait.until(() -> app.shown("android.permission.READ_PHONE_STATE") != null));
        app.click(app.shown("android.permission.READ_PHONE_STATE").getDialog().getWindow().getDecorView(), "eltator_tv_dialog_right");
        assertTrue(Wait.until(() -> app.shown("logindialog") != null));
        return app;
    }

    /** A new account on the backend (real name: the ID number) logged in through the login dialog; answers its name. */
    public String login(String idCard) throws Exception {
        String uname = "center" + (++accounts) + System.currentTimeMillis() % 100000;
        TwCenterBackend.account(uname, "secret123", idCard);
        login(uname, "secret123");
        assertTrue(Wait.until(() -> gameGot("loginSuccess")));
        return uname;
    }

    public void login(String uname, String pwd) throws Exception {
        View dialog = shown("logindialog").getDialog().getWindow().getDecorView();
        click(dialog, "eltator_ll_account_login");
        Wait.until(() -> view(dialog, "eltator_account_login_ev") != null);
        ((TextView) view(dialog, "eltator_account_login_ev")).setText(uname);
        ((TextView) view(dialog, "eltator_account_login_ev_pwd")).setText(pwd);
        click(dialog, "eltator_cb_accept_agreement");
        click(dialog, "eltator_phone_login_btn");
    }

    public DialogFragment shown(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    /** The shown view of that id under the root (a page stack keeps hidden pages with the same ids). */
    public View view(View root, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View view = view(((android.view.ViewGroup) root).getChildAt(i), idName);
                if (view != null) return view;
            }
        }
        return null;
    }

    /** Clicks the view once it is shown (a login dialog shows its page after the account filter's answer). */
    public void click(View root, String idName) throws InterruptedException {
        assertTrue(idName, Wait.until(() -> view(root, idName) != null));
        view(root, idName).performClick();
    }

    public EgretNativeAndroid game() {
        return EgretNativeAndroid.current() == stale ? null : EgretNativeAndroid.current();
    }

    public void js(String callName, String value) {
        game().callFromGame("sendToNative", "{\"callName\":\"" + callName + "\",\"value\":" + org.json.JSONObject.quote(value) + "}");
    }

    public boolean gameGot(String text) {
        return game() != null && game().sentToGame.stream().anyMatch(m -> m.contains(text));
    }

    /** The texts shown under a view, as a player reads them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
