/*
 * Static helpers over private SharedPreferences files and resource lookup by name. contains checks
 * whether a key exists, and putSPstring writes one string. getIdByType resolves a resource name of
 * a given type in the app's own package, and getViewId and getStyleId call it with the type filled
 * in.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

public class PrivaceUtils {
    /**
     * Holds the editor from the most recent putSPstring call; each call replaces it.
     */
    private static SharedPreferences.Editor ed;

    //判断sharepreference的某个键值是否存在
    public static boolean contains(Context mContext, String fileName, String key) {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }

    //传入sharepreference的某个键值并保存数据
    public static void putSPstring(Context mContext, String fileName, String key, String value) {
        ed = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        ed.putString(key, value);
        // commit writes to storage before returning, on the calling thread.
        ed.commit();
    }
    public static int getViewId(Context context, String idName) {
        return getIdByType(context, "id", idName);
    }
    public static int getStyleId(Context context, String idName) {
        return getIdByType(context, "style", idName);
    }
    public static int getIdByType(Context context, String type, String idName) {
        Objects.requireNonNull(context, "-----获取id的上下文为空-----");
        // getIdentifier returns 0 when no resource of that type and name exists in the package.
        return context.getResources().getIdentifier(idName, type, context.getPackageName());
    }
}
