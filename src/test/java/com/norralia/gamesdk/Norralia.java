package com.norralia.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.HeartManager;
import com.norralia.gamesdk.manager.YXFSDKManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Backend;

/** Shared by the norralia SDK's tests: the stand-in backend, fresh SDK singletons, a player's hands, waiting. */
public final class Norralia {

    public static void start() throws Exception {
        Backend.start();
        for (Class<?> c : new Class<?>[] {HeartManager.class, YXFSDKManager.class, FloatManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) set(f, null);
            }
        }
        set(BillingManager.class.getDeclaredField("cDialog"), null);
        set(UserDeclare.class.getDeclaredField("user"), null);
        LoginActivity.isActivity = false; // 前一个测试的登录界面未销毁
    }

    private static void set(Field f, Object value) throws IllegalAccessException {
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The activity the host asked Android to start, created from that intent. */
    public static <T extends Activity> T started(Activity host, Class<T> type) {
        shadowOf(host).getNextStartedActivityForResult();
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) fail("no " + type + ": " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(BaseActivity activity, String id, String text) {
        ((EditText) activity.findViewByName(id)).setText(text);
    }

    public static void click(BaseActivity activity, String id) {
        activity.findViewByName(id).performClick();
        idle();
    }

    /** Logs a player in on LoginActivity's login screen and waits for the user it hands to the caller. */
    public static User login(Activity host, String name, String password) {
        final User[] user = new User[1];
        LoginActivity.login(10002, (event, data) -> user[0] = (User) data.getSerializableExtra("user"), host);
        LoginActivity login = started(host, LoginActivity.class);
        type(login, "et_login_input_username", name);
        type(login, "et_login_input_pass", password);
        click(login, "btn_login");
        await(() -> user[0] != null, "login of " + name);
        return user[0];
    }

    /** The float button's window, when one is attached to the activity's window manager. */
    public static View floatButton(Activity activity) {
        int id = activity.getResources().getIdentifier("iv_float", "id", activity.getPackageName());
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.findViewById(id) != null) return view.findViewById(id);
        }
        return null;
    }

    public static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no " + what);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
