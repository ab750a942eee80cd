package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PackageUtil {

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageVersionName(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
