package cn.uc.paysdk.common;

import android.content.Context;

/**
 * 支付SDK的用户数据（首次使用时间、在线升级时间等）
 */
public class SharePreferenceCustom {
    private static final String USER_DATA = "cn.uc.paysdk.userdata";

    public static String getUserdata(Context context, String key) {
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE).getString(key, "");
    }
}
