/*
 * Keeps the SDK's small persistent settings (a reset-UI flag, a rexProj string, a plugin file path
 * and per-MD5 prefix and suffix values) in one private SharedPreferences file. The instance is
 * created lazily from the application context of CommonVars.context on first use by an accessor
 * and then shared statically. Setters are synchronized and write with commit, so the value is on
 * disk when they return; getters are not synchronized.
 */
package cn.uc.paysdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;

public class SdkPrefs {

    private static final String sdkPreferenceName = "SdkPreference";
    private static final String prefFileName = "cn.uc.paysdk.pref";
    private static final String resetUiKey = "cn.uc.paysdk.resetui";
    private static final String rexProjKey = "cn.uc.paysdk.rexProj";
    private static final String suffixMd5KeyPrefix = "cn.uc.paysdk.dex.suffix.md5";
    private static final String prefixMd5KeyPrefix = "cn.uc.paysdk.dex.perfix.md5";
    private static final String pluginFilePathKey = "cn.uc.paysdk.plugin.file.path";

    private static SharedPreferences prefs;

    /**
     * Creates the instance at most once and only when the application context is non-null;
     * otherwise prefs stays null.
     */
    private static synchronized void initPrefs() {
        if (prefs == null && CommonVars.context.getApplicationContext() != null) {
            prefs = CommonVars.context.getApplicationContext().getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Does not initialize; returns null until another accessor has created prefs.
     */
    public static SharedPreferences.Editor getEditor() {
        return prefs == null ? null : prefs.edit();
    }

    /**
     * plugin文件路径。
     */
    public static synchronized void setPluginFilePath(String pluginFilePath) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pluginFilePathKey, pluginFilePath);
        editor.commit();
    }

    /**
     * resetui标志存储。
     */
    public static synchronized void setResetUi(int resetUi) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(resetUiKey, resetUi);
        editor.commit();
    }
    
    public static int getResetUi() {
        if (prefs == null) {
            initPrefs();
        }
        // Returns 0 when the flag was never stored.
        return prefs.getInt(resetUiKey,0);
    }

    /**
     * 记录rexProj值
     */
    public static synchronized void setRexProj(String rex) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(rexProjKey, rex);
        editor.commit();
    }
    
    public static String getRexProj() {
        if (prefs == null) {
            initPrefs();
        }
        // Returns an empty string when nothing was stored.
        return prefs.getString(rexProjKey, "");
    }

    /**
     * dex文件的后缀md5值。
     */
    public static String getSuffixMd5(String entryMd5) {
        if (prefs == null) {
            initPrefs();
        }
        // The key is the prefix, a dot, then the given MD5, so entryMd5 "abc" reads
        // "cn.uc.paysdk.dex.suffix.md5.abc"; a missing key gives "".
        return prefs.getString(suffixMd5KeyPrefix + "." + entryMd5, "");
    }

    public static synchronized void setSuffixMd5(String md5, String suffixMd5) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(suffixMd5KeyPrefix + "." + md5, suffixMd5);
        editor.commit();
    }

    /**
     * dex文件的前缀md5值。
     */
    public static String getPrefixMd5(String entryMd5) {
        if (prefs == null) {
            initPrefs();
        }
        // Uses the same key scheme with its own prefix, so the prefix and suffix values stored for
        // one MD5 are kept apart.
        return prefs.getString(prefixMd5KeyPrefix + "." + entryMd5, "");
    }

    public static synchronized void setPrefixMd5(String md5, String prefixMd5) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefixMd5KeyPrefix + "." + md5, prefixMd5);
        editor.commit();
    }

    /**
     * Removes every key in the file, including the plugin path and reset-UI flag; checkUpgrade
     * calls this after installing a new SDK directory.
     */
    public static synchronized void clear() {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

}
