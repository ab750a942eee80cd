package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地保存的广告位 (agent) 和渠道位 (site) 文件, 见 CommonFunctionUtils.getAgentId/getSiteId
 */
public class FileManagerUtils {

    public static void delLocalAgentId(Context context) {
        delete(context, "eltatorGameConfig.ini");
    }

    public static void delLocalSiteId(Context context) {
        delete(context, "eltatorGamePlace.ini");
    }

    private static void delete(Context context, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS
                + "/" + context.getPackageName() + "/" + name);
        if (file.exists() && !file.delete()) {
            LogUtil.e("delete failed: " + file);
        }
        CommonFunctionUtils.cleanAgentIdAndSiteId();
    }
}
