// The start runner: the host's part of the program here (Robolectric is the app's host), with the Egret engine
// stand-in as the game's side and a script as the player's hands. It starts the stand-in backend, boots the app
// (LjzcApplication, then MainActivity, as a launcher would), plays the script and prints what the player would see.
//   mvn -q test -Dtest=AppRunner -Dscript=stubs/scripts/start.txt
// Script lines: `meta KEY VALUE` (before anything else: a manifest setting, as a channel package would set it),
// `js {"callName":..,"value":..}` (the game calls sendToNative), `type <view id> <text>`, `click <view id>`,
// `back`, `show` (the texts of the top window), `close` (the player closes the game: its activities end),
// `files <dir>` (the app's files under files/<dir>, with their text), `wait [seconds]` (runs the main looper and
// background work; seconds advance the clock), `# comment`,
// `set Class.field value` and `call Class.method args…` (what the player does on a stand-in's own screen, e.g. sign in),
// `broadcast <action>` (as `am broadcast -a` sends one; prints what the app logged under its tag `eltator` meanwhile),
// `install <package>` (the device reports that app installed).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Interpolator;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.ljzcflbzbmb.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.KeyFrames.class)
public class AppRunner {
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    private final Set<Object> seen = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    private int toasts;
    private int sent;

    /** The backend is up before Robolectric makes the Application, whose start already calls it (Boom's check). */
    @org.junit.BeforeClass
    public static void backend() throws Exception {
        Backend.start();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    private static volatile int exitStatus = -1;

    /** The app ends the process with System.exit: the runner notes it and ends the script there, as the device would. */
    private static void catchExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "stubs/scripts/start.txt");
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        device();
        catchExit();
        boolean started = false;
        for (String raw : lines) {
            if (exitStatus >= 0) break;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (!started && !line.startsWith("meta ")) {
                print("start", "LjzcApplication, MainActivity");
                open(Robolectric.buildActivity(MainActivity.class).setup(), null, -1);
                started = true;
                settle(0);
            }
            print("do", line);
            try {
                play(line);
                settle(line.startsWith("wait ") ? Integer.parseInt(line.substring(5).trim()) : 0);
            } catch (SecurityException e) {
                if (exitStatus < 0) throw e;
            }
        }
        if (exitStatus >= 0) print("exit", "the app ended the process, status " + exitStatus);
        System.setSecurityManager(null);
    }

    /** The device the app runs on: storage mounted with free space, battery at 80%. */
    private static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        BatteryManager battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
    }

    private void play(String line) {
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "meta":
                TWSDK.getInstance().getMetaData().putString(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "js":
                EgretNativeAndroid engine = EgretNativeAndroid.current();
                if (engine == null || !engine.callFromGame("sendToNative", line.substring(3).trim())) {
                    print("error", "the game is not running");
                }
                break;
            case "type":
                View field = find(parts[1]);
                if (field instanceof TextView) ((TextView) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "click":
                View view = find(parts[1]);
                if (view != null) view.performClick();
                break;
            case "back":
                back();
                break;
            case "show":
                Dialog shown = topDialog();
                print("screen", "top " + texts(shown != null ? shown.getWindow().getDecorView() : top().getWindow().getDecorView()));
                break;
            case "close":
                for (Activity activity : activities) activity.finish();
                break;
            case "files":
                File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), parts[1]).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    print("files", parts[1] + "/" + file.getName() + " " + readText(file));
                }
                break;
            case "wait":
                break;
            case "broadcast":
                int logged = ShadowLog.getLogsForTag("eltator").size();
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(parts[1]));
                shadowOf(Looper.getMainLooper()).idle();
                List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("eltator");
                for (int i = logged; i < log.size(); i++) print("log", log.get(i).msg);
                break;
            case "install":
                PackageInfo installed = new PackageInfo();
                installed.packageName = parts[1];
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
                break;
            case "set":
            case "call":
                standIn(parts[0], line.substring(parts[0].length()).trim().split(" "));
                break;
            default:
                print("error", "unknown line");
        }
    }

    /** `set Class.field value` / `call Class.method args…`: the player's action at a stand-in's own screen, e.g. signing in. */
    private void standIn(String verb, String[] args) {
        int dot = args[0].lastIndexOf('.');
        try {
            Class<?> type = Class.forName(args[0].substring(0, dot));
            String member = args[0].substring(dot + 1);
            if (verb.equals("set")) {
                java.lang.reflect.Field field = type.getField(member);
                field.set(null, field.getType() == boolean.class ? (Object) Boolean.valueOf(args[1]) : args[1]);
            } else {
                Class<?>[] types = new Class<?>[args.length - 1];
                java.util.Arrays.fill(types, String.class);
                type.getMethod(member, types).invoke(null, (Object[]) java.util.Arrays.copyOfRange(args, 1, args.length));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            print("error", verb + " " + args[0] + ": " + e);
        }
    }

    private static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    private void back() {
        Dialog dialog = topDialog();
        if (dialog != null && activityOf(dialog) != null && activityOf(dialog) != top()) dialog = null; // under a newer activity
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            if (dialog.isShowing()) dialog.dispatchKeyEvent(up);
        } else if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    /** Finds a view by its id name in the top window: a popup, else the newest showing dialog, else the top activity. */
    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = idName.matches("\\d+") ? Integer.parseInt(idName) : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            roots.addAll(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(top().getWindowManager())).getViews());
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            View view = id == 0 ? null : shownWithId(root, id);
            if (view != null) return view;
        }
        print("error", "no view " + idName + " on screen");
        return null;
    }

    /** The first view with the id that is on screen (two pages of one window may hold the same ids). */
    private static View shownWithId(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownWithId(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The activity a dialog was made on (its window stays under a newer activity), or null. */
    private static Activity activityOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    private void open(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
        Activity activity = controller.get();
        controllers.put(activity, controller);
        activities.add(activity);
        if (caller != null) {
            callers.put(activity, caller);
            requestCodes.put(activity, requestCode);
        }
        print("screen", "activity " + activity.getClass().getName());
    }

    /** Runs the main looper and the background threads until nothing happens for a while, then reports. */
    private void settle(int seconds) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            if (step()) quietSince = System.currentTimeMillis();
            Thread.sleep(30);
        }
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle(0);
        }
    }

    /**
     * The host's key frames of android.graphics.Interpolator, native on a device and left empty by Robolectric's graphics
     * here: without them a list's scroll bar fades for ever, each frame drawing the next, and the clock never reaches
     * the end of a `wait N`. The fade ends at its last key frame, as on a device.
     */
    @Implements(Interpolator.class)
    public static class KeyFrames {
        private int end;

        @Implementation
        protected void setKeyFrame(int index, int msec, float[] values, float[] blend) {
            end = msec;
        }

        @Implementation
        protected Interpolator.Result timeToValues(int msec, float[] values) {
            return msec < end ? Interpolator.Result.NORMAL : Interpolator.Result.FREEZE_END;
        }
    }

    /** One round: idle the main looper, start the activities asked for, deliver results, report. Answers if anything happened. */
    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity activity : new ArrayList<>(activities)) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                busy = true;
                shadowOf(activity).getNextStartedActivity();
                start(activity, next.intent, next.requestCode);
            }
            if (activity.isFinishing() && activities.remove(activity)) {
                busy = true;
                print("screen", "closed " + activity.getClass().getName());
                controllers.remove(activity).pause().stop().destroy();
                Activity caller = callers.remove(activity);
                Integer code = requestCodes.remove(activity);
                if (caller != null && code != null && code >= 0) {
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            busy = true;
            startService(service);
        }
        Intent fromApp;
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            busy = true;
            start(null, fromApp, -1);
        }
        return report() || busy;
    }

    private void startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            print("service", type.getName());
        } catch (ReflectiveOperationException | RuntimeException e) {
            print("error", "cannot start " + intent.getComponent());
        }
    }

    private void start(Activity caller, Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            print("screen", "outside app: " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            open(Robolectric.buildActivity(type, intent).setup(), caller, requestCode);
        } catch (ReflectiveOperationException e) {
            print("error", "cannot start " + intent.getComponent());
        }
    }

    private boolean report() {
        boolean any = false;
        EgretNativeAndroid engine = EgretNativeAndroid.current();
        if (engine != null) {
            if (seen.add(engine)) {
                sent = 0;
                print("game", "engine started: " + engine.getUrl());
            }
            while (sent < engine.sentToGame.size()) {
                print("native→js", engine.sentToGame.get(sent++));
                any = true;
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seen.add(dialog)) {
                print("screen", "dialog " + describe(dialog));
                any = true;
            }
            if (dialog.isShowing()) shown(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && seen.add(popup)) {
            print("screen", "popup " + texts(popup.getContentView()));
            any = true;
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toasts < shown.size()) {
            Toast toast = shown.get(toasts++);
            String text = toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
            print("toast", text);
            any = true;
        }
        return any;
    }

    /** The window manager makes a shown window visible to the user (Robolectric leaves it GONE): views then hear of it. */
    private static void shown(View decor) {
        if (decor.getViewRootImpl() != null && decor.getWindowVisibility() != View.VISIBLE) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "handleAppVisibility",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
    }

    private String describe(Dialog dialog) {
        Activity activity = top();
        if (activity != null) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() == dialog) {
                    return fragment.getClass().getName() + " (" + fragment.getTag() + ") " + texts(dialog.getWindow().getDecorView());
                }
            }
        }
        return dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, new HashSet<>());
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out, Set<String> shown) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view.isLaidOut() && view.getWidth() == 0 && view.getHeight() == 0) return; // laid out with no size: not seen
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0 && shown.add(text.toString())) {
                out.append('[').append(text.toString().replace('\n', ' ')).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out, shown);
        }
    }

    private static void print(String kind, String text) {
        System.out.println("[" + kind + "] " + text);
    }
}
