package com.evnelix.egretapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.utils.FileUtils;

import java.io.File;

/**
 * 游戏资源缓存（files/games 下）的查询与删除
 */
public class FileManager {

    public static void delete(String path) {
        if (TextUtils.isEmpty(path)) return;
        FileUtils.deleteDirectory(new File(path));
    }

    /**
     * url 按 GameMgr.initResPath 的规则映射到 files/games/协议/地址
     */
    public static boolean hasFilesCache(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        String path = context.getFilesDir().getPath() + "/games/" + url.replace("://", "/");
        return new File(path).exists();
    }
}
