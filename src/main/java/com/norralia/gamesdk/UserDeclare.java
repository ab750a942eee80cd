/*
 * Keeps the logged-in user as a static cache backed by SharedPreferences. getUser loads the saved
 * user JSON from "login_user" on first use and parses it through UserManager. It then overlays
 * server id, role id and role name from their own preference files and sets realcheck to 1. The
 * setters write those game fields only while a user is present, so before login they do nothing.
 * clearUser wipes all six preference files and drops the cache, so the next getUser reads from
 * storage again.
 */
package com.norralia.gamesdk;

import android.content.Context;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理类(游戏平台接口方法)
 *
 */
public class UserDeclare {
    /**
     * Cached current user. Null means it is not loaded yet or there is no login; getUser fills it
     * lazily and setUser replaces it directly.
     */
    private static User user;
    public static boolean visitList = true;

    public static boolean isLoginActivity() {
        // Reflects the static flag on LoginActivity.
        if (LoginActivity.isActivity == true) {
            return true;
        } else {
            return false;
        }
    }

    public static User getUser(Context context) {
        // Storage is read only while the cache is empty. Once a user is cached, later writes by
        // setServerid, setRole or setRoleID change the preferences but not this object, until
        // clearUser or setUser(null).
        if (user == null) {
            user = getUserFromSP(context);
            if (user != null) { // 当前缓存存在用户信息，仅刷新游戏信息
                user.setServerid(getServerid(context));
                user.setRoleid(getRoleID(context));
                user.setRolename(getRole(context));
                // realcheck on the loaded user is forced to 1, whatever the "realcheck" preference
                // holds.
                user.setrealcheck(1);
            }
        }
        return user;
    }

    public static void setUser(User user) {
        UserDeclare.user = user;
    }

    private static User getUserFromSP(Context context) {
        // Mode 0 is MODE_PRIVATE. The default "" means nothing has been saved.
        String userInfo = context.getSharedPreferences("login_user", 0)
                .getString("user", "");
        Print.out("从登入信息中取得用户信息：" + "\n " + userInfo);
        User user = null;
        // An empty value gives null, meaning not logged in. Malformed JSON prints a stack trace
        // and also leaves the result null.
        if ((userInfo != null) && (!userInfo.equals(""))) {
            UserManager userManager = new UserManager(context, null);
            try {
                user = userManager.parseJSON(new JSONObject(userInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    public static void saveUserToSP(Context context, JSONObject userObject) {
        // Saving needs a current user, so a fresh login must call setUser first. For example, with
        // no cached or stored user, this call writes nothing.
        if (getUser(context) != null) {
            context.getSharedPreferences("login_user", 0).edit()
                    .putString("user", userObject.toString()).commit();
            Print.out("保存当前登入用户信息：" + "\n " + userObject.toString());
        }
    }

    /**
     * These getters return "" when a value was never set or has been cleared.
     */
    static String getServerid(Context context) {
        return context.getSharedPreferences("serverid", 0).getString("serverid",
                "");
    }

    static String getServerName(Context context) {
        return context.getSharedPreferences("serverName", 0).getString(
                "serverName", "");
    }

    static String getRole(Context context) {
        return context.getSharedPreferences("role", 0)
                .getString("role", "");
    }

    static String getRoleID(Context context) {
        return context.getSharedPreferences("roleid", 0).getString("roleid",
                "");
    }

    public static void setServerid(Context context, String id) {
        // Like the other setters, this is ignored when no user is logged in.
        if (getUser(context) != null)
            context.getSharedPreferences("serverid", 0).edit()
                    .putString("serverid", id).commit();
    }

    public static void setServerName(Context context, String name) {
        if (getUser(context) != null)
            context.getSharedPreferences("serverName", 0).edit()
                    .putString("serverName", name).commit();
    }

    public static void setRole(Context context, String role) {
        if (getUser(context) != null)
            context.getSharedPreferences("role", 0).edit()
                    .putString("role", role).commit();
    }

    public static void setrealcheck(Context context, int realcheck) {
        if (getUser(context) != null)
            context.getSharedPreferences("realcheck", 0).edit()
                    .putInt("realcheck", realcheck).commit();
    }

    public static int getrealcheck(Context context) {
        User current = getUser(context);
        // A stored realcheck wins. Without one, the fallback is the cached user's value, which
        // getUser sets to 1 when it loads from storage, or 0 with no user.
        return context.getSharedPreferences("realcheck", 0).getInt(
                "realcheck", current != null ? current.getrealcheck() : 0);
    }

    public static void setRoleID(Context context, String roleid) {
        if (getUser(context) != null)
            context.getSharedPreferences("roleid", 0).edit()
                    .putString("roleid", roleid).commit();
    }

    public static void clearUser(Context context) {
        // These are the same six files the setters and saveUserToSP write. The cache is nulled
        // afterwards so no stale user survives.
        context.getSharedPreferences("login_user", 0).edit().clear().commit();
        context.getSharedPreferences("serverid", 0).edit().clear().commit();
        context.getSharedPreferences("role", 0).edit().clear().commit();
        context.getSharedPreferences("roleid", 0).edit().clear().commit();
        context.getSharedPreferences("serverName", 0).edit().clear().commit();
        context.getSharedPreferences("realcheck", 0).edit().clear().commit();

        user = null;
    }

    /**
     * 判断当前用户是否已登入
     *
     * @param context Context
     * @return 返回用户登入状态 true：登入；false：未登入
     * @category 游戏接口
     */
    public static boolean isLogin(Context context) {
        // May trigger the lazy load from storage, so a user saved in a previous session counts as
        // logged in.
        return (getUser(context) != null);
    }
}
