/*
 * Process-wide helpers built around the static Application in app. Callers must assign app before
 * getPackageInfo, getVersionCode or getAppMemory run; without it, getPackageName and LocalStore
 * fall back to empty or default values. appState, set through setState, decides isDebug and
 * isRelease. The token getters first read a value cached in LocalStore and otherwise reach SDK
 * classes by reflection, storing any token they find for later calls. Errors are mostly logged and
 * turned into empty or zero results, while postException forwards a Throwable to onException when
 * it is set.
 */
package com.eltator.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.utils.vo.ITwCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * 应用运行时工具类
 * <p>
 * 可以获取当前 {@link AppUtils#app}
 * 获取版本号 {@link AppUtils#getVersionCode()}
 * 获取包名 {@link AppUtils#getPackageName()}
 * 获取应用信息 {@link AppUtils#getPackageInfo(int)}
 * 获取内存信息{@link AppUtils#getAppMemory()}
 * 设置app状态{@link AppUtils#setState(DevState)}
 */

public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Starts as RELEASE, so isRelease is true and isDebug is false until setState is called.
     */
    private static DevState appState = DevState.RELEASE;
    public static Application app;
    /**
     * Receives errors passed to postException; FileUtils.unZip reports its failures here. While
     * this is null, those errors are dropped.
     */
    public static ITwCallback<Throwable> onException;

    /**
     * 一些修复
     */
    public static void compactEgret(Context context) {
        try {
            // On API 34 and above, a missing runtime-dex.jar in the files directory triggers
            // reflexLoadRuntime first. Afterwards, if the file exists and is writable, it is
            // marked read-only. Any exception is logged instead of thrown.
            if (Build.VERSION.SDK_INT >= 34) {
                String out = context.getFilesDir().getAbsolutePath() + "/runtime-dex.jar";
                File file = new File(out);
                if(!file.exists()){
                    reflexLoadRuntime(context);
                }
                if (file.exists() && file.canWrite()){
                    boolean result = file.setReadOnly();
                    if(file.exists() && !result) {
                        Log.e(TAG, "setReadOnly result: " + false+", "+ out);
                    } else {
                        Log.e(TAG, "setReadOnly result: " + false +", path not exist "+out);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setReadOnly Failed: "+e.getMessage());
        }
    }

    /**
     * Uses the largest unit the size reaches in steps of 1024, with two decimals. For example,
     * 1536 gives "1.50KB" and 1048576 gives "1.00MB". Below 1024 the raw count is printed, such as
     * "512B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size >= 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
        if (size >= 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        if (size >= 1024) {
            return String.format("%.2f", (double) size / 1024) + "KB";
        }
        return size + "B";
    }

    /**
     * getTotalPss reports kilobytes, so the result is converted to bytes; 2048 KB becomes 2097152.
     * A null entry gives 0.
     */
    public static long getAppMemory() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        Debug.MemoryInfo mi = infos[0];
        if (mi != null) {
            return mi.getTotalPss() * 1024L;
        } else {
            return 0;
        }
    }

    /**
     * 获取AndroidManifest文件中配置的 meta-data值
     *
     * @param context Context
     * @param name    在AndroidManifest.xml中配置的 android:name=“此处”
     * @return 返回配置的meta-data值，最终以String类型返回
     */
    public static String getAppMetaData(Context context, String name) {
        // Starts as "" so that a missing key, a lookup failure, or a null metaData bundle (which
        // throws inside the try and is caught) all yield an empty string. Non-string values go
        // through String.valueOf, so an integer 5 becomes "5".
        String mMetaValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object mObject = appInfo.metaData.get(name);
            if (mObject != null) {
                mMetaValue = String.valueOf(mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMetaValue;
    }

    /**
     * Scans the running app processes for one whose pid matches this process and returns its name.
     * If none matches, the result is "".
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    private static String getHonorToken() {
        try {
            // A stored token skips the reflective lookup. A token found below is saved under
            // honor_push_token, so later calls only read LocalStore.
            String honorToken = LocalStore.getString("honor_push_token","");
            if(!TextUtils.isEmpty(honorToken)){
                return honorToken;
            }
            // Reads the static field f of a class by reflection. A missing class or field lands in
            // the catch and yields "".
            Class<?> honorClass = Class.forName("cn.jpush.android.thirdpush.honor.a");
            Field f = honorClass.getDeclaredField("f");
            f.setAccessible(true);
            Object ftv = f.get(null);
            if(ftv != null){
                String tokenStr = ftv.toString();
                if(!TextUtils.isEmpty(tokenStr)){
                    LocalStore.putString("honor_push_token",tokenStr);
                    return tokenStr;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "get Honor token:"+e.getMessage());
        }
        return "";
    }
    private static String getHuaweiToken(Context activity) {
        try {
            // A token cached by an earlier background request is returned directly.
            String tokenStr = LocalStore.getString("push_token_huawei", "");
            if (!TextUtils.isEmpty(tokenStr)) {
                return tokenStr;
            }
            // Obtains an app id and an instance object by reflection, then requests the token on a
            // new thread. This call itself returns "". The token only becomes visible to later
            // calls once that thread stores it under push_token_huawei.
            Class<?> clzAGC = Class.forName("com.huawei.hms.common.util.AGCUtils");
            Object obj = clzAGC.newInstance();
            Method method = clzAGC.getMethod("getAppId", Context.class);
            Object agcId = method.invoke(obj, activity);
            if (agcId == null) {
                return "";
            }
            String appId = agcId.toString();
            Class<?> clzHms = Class.forName("com.huawei.hms.aaid.HmsInstanceId");
            method = clzHms.getMethod("getInstance", Context.class);
            Object his = method.invoke(null, activity);
            method = clzHms.getMethod("getToken", String.class, String.class);
            // method is reassigned above, so it is not effectively final; the lambda needs this
            // copy. his and appId are captured the same way.
            Method finalMethod = method;
            new Thread(() -> {
                try {
                    Object token = finalMethod.invoke(his, appId, "HCM");
                    if (token != null) {
                        String ts = token.toString();
                        if (!TextUtils.isEmpty(ts)) {
                            LocalStore.putString("push_token_huawei", ts);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "exception:" + e.getMessage());
                }
            }).start();
        } catch (Exception e) {
            Log.e(TAG, "ex:" + e.getMessage());
        }
        return "";
    }

    /**
     * Passes NameNotFoundException on to the caller; the ApkSignUtil getters catch it. app is
     * dereferenced directly here, so it must not be null.
     */
    public static PackageInfo getPackageInfo(int flags) throws PackageManager.NameNotFoundException {
        PackageManager pManager = app.getPackageManager();
        PackageInfo packageInfo = pManager.getPackageInfo(
                getPackageName(), flags);
        return packageInfo;
    }

    public static String getPackageName() {
        if (app == null) return "";
        return app.getPackageName();
    }
    /**
     * Not cached: each call fetches the registration id by reflection. It returns "" when the id
     * is null or any reflective step fails.
     */
    public static String getPushToken(Context activity) {
        String tockenStr = "";
        try {
            Class<?> clzAGC = Class.forName("cn.jpush.android.api.JPushInterface");
            Object obj = clzAGC.newInstance();
            Method method = clzAGC.getMethod("getRegistrationID", Context.class);
            Object token = method.invoke(obj, activity);
            if(token == null){
                return "";
            }
            return token.toString();
        } catch (Exception e) {
            Log.e(TAG, "pushToken:" + e.getMessage());
        }
        return tockenStr;
    }

    /**
     * Vendor tokens are tried only when RomUtils.isHuawei() is true: getHuaweiToken first, then
     * getHonorToken if that is empty. Every other case returns "".
     */
    public static String getThirdToken(Context activity){
        if(RomUtils.isHuawei()){
            String ht = getHuaweiToken(activity);
            if(!TextUtils.isEmpty(ht)) return ht;
            return getHonorToken();
        }
        return "";
    }

    /**
     * Reads the int versionCode field; a failed lookup leaves the default of 0.
     */
    public static int getVersionCode() {
        PackageManager pManager = app.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = pManager.getPackageInfo(app.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static boolean isDebug() {
        return appState == DevState.DEBUG;
    }

    public static boolean isInnerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("outer=")) {
            return false;
        }
        return url.startsWith("http");
    }

    /**
     * 判断是否为主进程的方法
     *
     * @return true或false
     */
    public static boolean isMainProcess(Context activity) {
        // Secondary processes carry a colon in their name, such as "com.app:push". An empty name
        // counts as the main process.
        String currentProcessName = getCurrentProcessName(activity);
        if (currentProcessName != null && currentProcessName.contains(":")) {
            Log.i(TAG, currentProcessName);
            return false;
        }
        return true;
    }

    /**
     * PROFILE and RELEASE both count as release.
     */
    public static boolean isRelease() {
        return appState != DevState.DEBUG;
    }
    public static void postException(Throwable e) {
        if (onException != null) {
            onException.onCallback(e);
        }
    }

    /**
     * Loads the named class and invokes each declared method named "a" as a static method, with
     * the context as its only argument. The name of every declared method is logged. Any failure,
     * such as a missing class or a mismatched signature, is logged and swallowed.
     */
    private static void reflexLoadRuntime(Context context) {
        String className = "org.egret.egretnativeandroid.d"; // 类名
        try {
            Class<?> targetClass = Class.forName(className);
            Method[] methods = targetClass.getDeclaredMethods(); // 获取所有方法（包括私有）
            for (Method method : methods) {
                if ("a".equals(method.getName())) {
                    method.setAccessible(true); // 破除限制
                    method.invoke(null, context); // 静态方法可以传null，普通方法传实例
                }
                Log.e(TAG, "ex "+method.getName());
            }
        } catch (Exception e) {
            Log.e(TAG,"reflex error: "+e.getMessage());
        }
    }

    public static void setState(DevState ds) {
        appState = ds;
    }

}
