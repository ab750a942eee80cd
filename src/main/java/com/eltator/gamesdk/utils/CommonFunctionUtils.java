/*
 * Static helpers for device, package and network facts, for channel ids pulled from several
 * sources, and for dialogs, app exit, APK install and directory deletion. The id getters share a
 * layered lookup. getAgentId and getSiteId check an in-memory cache first. They then call
 * getAssetsAgentId or getAssetsSiteId, which prefer the channel from MCReader over a bundled asset
 * file and fall back to "100000". Finally they reconcile that value with a copy kept under the
 * public Downloads folder. getCid and getCorpsId use a simpler two-source rule between an asset
 * and a file at the external storage root. Four static string fields cache ids for the process
 * lifetime; cleanAgentIdAndSiteId resets two of them.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.u2020.sdk.mc.Channel;
import com.u2020.sdk.mc.MCReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * common function utils
 */
public class CommonFunctionUtils {
    private static final String TAG = "CommonFunctionUtils";

    /**
     * Final resolved ids returned by getAgentId and getSiteId. An empty or null value means "not
     * resolved yet", so the next call runs the full lookup again.
     */
    private static String AGENT_ID;
    private static String SITE_ID;
    /**
     * Values read from the bundled asset files, or "100000" when an asset is missing or blank.
     * cleanAgentIdAndSiteId never resets these, so they last for the whole process.
     */
    private static String ASSETS_AGENT_ID;
    private static String ASSETS_SITE_ID;

    /**
     * 读取SIM卡数据
     *
     * @return true:读取成功,false:读取失败
     */
    public static boolean readSIMCard(Activity mContext) {
        // Only SIM_STATE_READY yields true. Every other state, including any not listed in the
        // switch, keeps the initial false.
        boolean bool_sim = false;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getSimState()) { // getSimState()取得sim的状态 有下面6中状态
            case TelephonyManager.SIM_STATE_ABSENT:
                bool_sim = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                bool_sim = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                bool_sim = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                bool_sim = false;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                bool_sim = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                bool_sim = true;
                break;
        }
        return bool_sim;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion(Context context) {
        // A null context or a package that cannot be found both give an empty string, never null.
        if (context == null) {
            return "";
        }
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (NameNotFoundException e) {
            LogUtil.e(TAG, "Can not find this application, really strange." + e.toString());
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup fails. It uses the int versionCode field of PackageInfo.
     */
    public static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The label is loaded through the PackageManager, so it can be a localized string. A failed
     * lookup returns "".
     */
    public static String getAppName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        String name = "";
        try {
            packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            name = packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns null if the package info cannot be found, so callers must handle a missing icon.
     */
    public static Drawable getAppIcon(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        Drawable icon = null;
        try {
            packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            icon = packageInfo.applicationInfo.loadIcon(ctx.getPackageManager());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Starts with the value stored in a file at the external storage root. A non-empty bundled
     * asset other than "10004" overrides it and is copied into that file. If neither source is
     * usable, "" is returned.
     */
    public static String getCid(Context context) {
        String externDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String filePath = externDir + "/eltatorGameCid.ini";
        File cidFile = new File(filePath);
        AssetManager am = context.getAssets();
        InputStream isCount = null;
        String cid = "";
        byte[] bytes;
        // The file is read in one read call into a buffer sized by available(), then trimmed. On
        // an IOException cid stays "".
        if (cidFile.exists()) {
            try {
                isCount = new FileInputStream(cidFile);
                bytes = new byte[isCount.available()];
                isCount.read(bytes);
                isCount.close();
                cid = new String(bytes, StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                LogUtil.i(TAG, "getAgentId error.");
            }
        }
        String cidSign = "";
        try {
            // The asset is read even when the external file exists, because the asset value takes
            // priority in the check below.
            isCount = am.open("eltatorGameCid.ini");
            bytes = new byte[isCount.available()];
            isCount.read(bytes);
            isCount.close();
            cidSign = new String(bytes, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogUtil.i(TAG, "getAgentId error.");
        }
        // Example: the file holds "7" and the asset holds "12". The asset wins, "12" is written to
        // the file, and "12" is returned. If the asset holds "10004", the file's "7" is returned
        // and the file is left unchanged.
        if (!TextUtils.isEmpty(cidSign) && !"10004".equals(cidSign)) {
            // cidSign优先
            FileOutputStream fosc = null;
            try {
                fosc = new FileOutputStream(cidFile);
                fosc.write(cidSign.getBytes());
                fosc.flush();
                fosc.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cid = cidSign;
        }
        return cid;
    }

    /**
     * Same two-source rule as getCid, but with its own file and asset names, and with "10002" as
     * the asset value that does not override the stored one.
     */
    public static String getCorpsId(Context context) {
        String externDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String filePath = externDir + "/eltatorGameCorps.ini";
        File corpsFile = new File(filePath);
        AssetManager am = context.getAssets();
        InputStream isCount = null;
        String corps = "";
        byte[] bytes;
        if (corpsFile.exists()) {
            try {
                isCount = new FileInputStream(corpsFile);
                bytes = new byte[isCount.available()];
                isCount.read(bytes);
                isCount.close();
                corps = new String(bytes, StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                LogUtil.i(TAG, "getAgentId error.");
            }
        }
        String corpsSign = "";
        try {
            isCount = am.open("eltatorGameCorps.ini");
            bytes = new byte[isCount.available()];
            isCount.read(bytes);
            isCount.close();
            corpsSign = new String(bytes, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogUtil.i(TAG, "getAgentId error.");
        }
        // A write failure is only printed. The asset value is still returned even if it was never
        // stored.
        if (!TextUtils.isEmpty(corpsSign) && !"10002".equals(corpsSign)) {
            // corpsSign优先
            FileOutputStream fosc = null;
            try {
                fosc = new FileOutputStream(corpsFile);
                fosc.write(corpsSign.getBytes());
                fosc.flush();
                fosc.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            corps = corpsSign;
        }
        return corps;
    }

    /**
     * If the asset cannot be opened, the default "login,logout" is kept. If the asset exists but
     * is blank, the trimmed result "" replaces the default.
     */
    public static String getControlType(Context context) {
        AssetManager am = context.getAssets();
        InputStream isCount = null;
        String ctrl = "login,logout";
        try {
            isCount = am.open("eltatorCtrlType.ini");
            byte[] bytes = new byte[isCount.available()];
            isCount.read(bytes);
            isCount.close();
            ctrl = new String(bytes, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
        }
        return ctrl;
    }

    /**
     * The home screen is started first so the user lands there. System.exit(0) then ends the
     * process, so nothing after this call runs.
     */
    public static void exitApp(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        System.exit(0);
    }

    /**
     * Builds "key=value&key=value", URL-encoding only the values with the given charset name; a
     * null value becomes "key=". Example: {a:"x y"} with "UTF-8" gives "a=x+y".
     */
    public static String getRequestData(Map<String, String> params,
                                        String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue() == null ? "" :
                                URLEncoder.encode(entry.getValue(), encode))
                        .append("&");

            }
            // Drops the trailing "&". With an empty map the buffer is empty, so this throws. The
            // exception is caught and "" is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }

    public static long ip2int(String ip) {
        String[] items = ip.split("\\.");

        return Long.valueOf(items[0]) << 24
                | Long.valueOf(items[1]) << 16
                | Long.valueOf(items[2]) << 8
                | Long.valueOf(items[3]);

    }

    /**
     * The int from WifiInfo widens to long with sign extension. getStringIPAdress masks each byte,
     * so the extra high bits do not matter there.
     */
    public static long getIPAdress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        long i = wifiinfo.getIpAddress();
        if (i == 0) {
            //默认值
            i = 1001;
        }
        return i;
    }

    public static String getStringIPAdress(Context context) {
        long ip = getIPAdress(context);
        return "" + ((ip & 0xff)) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static boolean isNetWorkAvailable(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the ConnectivityManager is null, the method falls through to true. False comes only
        // from a missing or unavailable active network.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {

                return false;
            }

        }

        return true;

    }

    /**
     * Any exception, including NameNotFoundException for an absent package, yields false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 获取设备分析率
     */
    public static String getPhoneDisplay(Context mContext) {
        String phoneInfo;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Formatted as height then width, e.g. "1920*1080" in portrait. Any failure yields
            // "Unknown".
            phoneInfo = height + "*" + width;
        } catch (Exception e) {
            e.printStackTrace();
            phoneInfo = "Unknown";
        }
        return phoneInfo;
    }

    public static String getAgentId(Context context) {
        if (context == null) {
            return "";
        }
        // A cached non-empty id short-circuits every file and asset read below.
        if (!TextUtils.isEmpty(AGENT_ID)) {
            return AGENT_ID;
        }
        // The assets-level id is always fetched first; its value decides which source wins in the
        // reconciliation below.
        String sagentid = getAssetsAgentId(context);
        // The Downloads copy is only touched when this check returns false. Otherwise the
        // assets-level id is used directly.
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String filePath = extDir + "/" + Environment.DIRECTORY_DOWNLOADS
                    + "/" + context.getPackageName() + "/eltatorGameConfig.ini";
            String fileDir = extDir + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getPackageName();
            File fdir = new File(fileDir);
            File fagent = new File(filePath);
            String agent;
            // The file content is not trimmed here, so "205\n" differs from "205" in the equality
            // check further down.
            if (fagent.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(fagent);
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    agent = new String(buffer, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    agent = "";
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // With no stored file, the per-package directory is created so the later write can
                // succeed.
                agent = "";
                try {
                    if (!fdir.exists()) {
                        fdir.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 存在apk游戏id 签名信息 文件游戏id
            if ("100000".equals(sagentid) || "100083".equals(sagentid) || "999999".equals(sagentid)) {
                // For these three listed assets-level values, a non-empty stored file value takes
                // precedence. Otherwise the assets-level id is kept.
                AGENT_ID = TextUtils.isEmpty(agent) ? sagentid : agent;
            } else {
                // For any other value, the assets-level id wins, and the file is rewritten only
                // when its content differs. Example: id "205" and file "205\n" are unequal, so the
                // file becomes "205".
                AGENT_ID = sagentid;
                if (!sagentid.equals(agent)) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fagent);
                        fos.write(sagentid.getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            AGENT_ID = sagentid;
        }
        LogUtil.i("agent : " + AGENT_ID);
        // Trims the cached result and removes all runs of spaces, so an id such as "2 05" is
        // stored as "205".
        AGENT_ID = AGENT_ID.trim().replaceAll(" +", "");
        return AGENT_ID;
    }

    /**
     * Mirrors getAgentId, using the site file and cache. Here the log line comes after the
     * whitespace cleanup rather than before it.
     */
    public static String getSiteId(Context context) {
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(SITE_ID)) {
            return SITE_ID;
        }
        String ssiteid = getAssetsSiteId(context);
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String filePath = extDir + "/" + Environment.DIRECTORY_DOWNLOADS
                    + "/" + context.getPackageName() + "/eltatorGamePlace.ini";
            String fileDir = extDir + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getPackageName();
            File fdir = new File(fileDir);

            File fsite = new File(filePath);
            String site;
            if (fsite.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(fsite);
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    site = new String(buffer, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    site = "";
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                site = "";
                try {
                    if (!fdir.exists()) {
                        fdir.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 存在apk游戏id 签名信息 文件游戏id

            if ("100000".equals(ssiteid) || "100083".equals(ssiteid) || "999999".equals(ssiteid)) {
                // As with the agent id, for these three listed values a non-empty stored site
                // value overrides the assets-level value.
                SITE_ID = TextUtils.isEmpty(site) ? ssiteid : site;
            } else {
                SITE_ID = ssiteid;
                if (!ssiteid.equals(site)) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fsite);
                        fos.write(ssiteid.getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            SITE_ID = ssiteid;
        }
        // A null SITE_ID at this point would throw. Every branch above assigns a non-null string,
        // since getAssetsSiteId returns non-null for a non-null context.
        SITE_ID = SITE_ID.trim().replaceAll(" +", "");
        LogUtil.i("site : " + SITE_ID);
        return SITE_ID;
    }

    /**
     * Lookup order: channel agent id from MCReader, then the cached asset value, then the asset
     * file. A missing, unreadable or blank asset becomes "100000".
     */
    public static String getAssetsAgentId(Context context) {
        if (context == null) {
            return "";
        }
        // The channel value is returned without being cached, so MCReader is consulted on every
        // call.
        String agent_sign_id = getSignAgentId(context);
        if (!TextUtils.isEmpty(agent_sign_id)) {
            return agent_sign_id;
        }

        // The channel check runs before this cache check, so a channel value always beats a
        // previously cached asset value.
        if (!TextUtils.isEmpty(ASSETS_AGENT_ID)) {
            return ASSETS_AGENT_ID;
        }
        InputStream isCount;
        byte[] buffer;
        try {
            AssetManager am = context.getAssets();
            isCount = am.open("eltatorGameConfig.ini");
            buffer = new byte[isCount.available()];
            isCount.read(buffer);
            isCount.close();
            ASSETS_AGENT_ID = new String(buffer, StandardCharsets.UTF_8);
            ASSETS_AGENT_ID = ASSETS_AGENT_ID.trim();
            // A blank asset file is treated the same as a missing one.
            if (TextUtils.isEmpty(ASSETS_AGENT_ID)) {
                ASSETS_AGENT_ID = "100000";
            }
        } catch (Exception e) {
            ASSETS_AGENT_ID = "100000";
        }
        return ASSETS_AGENT_ID;
    }

    /**
     * Same lookup order and "100000" fallback as getAssetsAgentId, applied to the site asset and
     * the site field of the channel.
     */
    public static String getAssetsSiteId(Context context) {
        if (context == null) {
            return "";
        }
        String site_sign_id = getSignSiteId(context);
        if (!TextUtils.isEmpty(site_sign_id)) {
            return site_sign_id;
        }
        if (!TextUtils.isEmpty(ASSETS_SITE_ID)) {
            return ASSETS_SITE_ID;
        }
        InputStream isCount;
        byte[] buffer;
        try {
            AssetManager am = context.getAssets();
            isCount = am.open("eltatorGamePlace.ini");
            buffer = new byte[isCount.available()];
            isCount.read(buffer);
            isCount.close();
            ASSETS_SITE_ID = new String(buffer, StandardCharsets.UTF_8);
            ASSETS_SITE_ID = ASSETS_SITE_ID.trim();
            if (TextUtils.isEmpty(ASSETS_SITE_ID)) {
                ASSETS_SITE_ID = "100000";
            }
        } catch (Exception e) {
            ASSETS_SITE_ID = "100000";
        }
        return ASSETS_SITE_ID;
    }


    /**
     * Returns "" when MCReader finds no channel, which makes getAssetsAgentId fall through to the
     * asset file.
     */
    private static String getSignAgentId(Context context) {
        Channel channel = MCReader.getChannel(context);
        if (null != channel) {
            return String.valueOf(channel.getAgentID());
        }
        return "";
    }

    /**
     * Returns "" when there is no channel; otherwise the channel's site id as a string.
     */
    private static String getSignSiteId(Context context) {
        Channel channel = MCReader.getChannel(context);
        if (null != channel) {
            return String.valueOf(channel.getSiteID());
        }
        return "";
    }

    /**
     * Setting "" makes the isEmpty checks fail, so the next getAgentId or getSiteId call resolves
     * afresh. The asset-level caches are kept.
     */
    public static void cleanAgentIdAndSiteId() {
        AGENT_ID = "";
        SITE_ID = "";
    }

    /**
     * Null-safe, and it does nothing if the dialog is already hidden.
     */
    public static void cancelDialog(Dialog mProgressDialog) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Hands the APK to the system package installer through a file URI. NEW_TASK allows a
     * non-Activity context to start it.
     */
    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Unlike the other helpers, this is an instance method and needs a CommonFunctionUtils object.
     * The dialog cannot be cancelled by back or outside touch, only by its one button.
     */
    public void netDialog(final Activity ctx, String action, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(action);
        builder.setMessage(msg);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }

        );
        builder.setCancelable(false);
        builder.create().show();
    }


    /**
     * Removes the directory and everything under it, depth-first. A missing path or a regular file
     * is ignored.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory())
            return;
        if (dir.listFiles().length == 0) {
            // 是空目录直接删除
            dir.delete();
        } else {
            // 不是空目录循环递归删除
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());// 递归删除目录中的子目录下
                }
                // Runs for subdirectories too; at that point the recursive call has already tried
                // to remove them.
                file.delete();
            }
            dir.delete();
        }
    }

    /**
     * Empties the directory but keeps it. Subdirectories are removed whole through deleteDir, and
     * files are deleted directly.
     */
    public static void deleteSubFile(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory())
            return;

        // 不是空目录循环递归删除
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());// 递归删除目录中的子目录下
            } else {
                file.delete();
            }


        }

    }
}
