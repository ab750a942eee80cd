package com.eltator.gamesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限状态检查
 */
public class CheckNeedPermissionStateUtils {

    /**
     * 是否还需要申请存储权限 (未授权时返回 true)
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
