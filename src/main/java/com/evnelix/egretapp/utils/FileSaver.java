package com.evnelix.egretapp.utils;

import android.app.Activity;
import android.util.Log;

import com.eltator.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 游戏的 tosave_File：把文件 from 复制到 to，相对路径以应用的 files 目录为根
 */
public class FileSaver {
    private static final String TAG = "FileSaver";

    public static void loadSaveFile(Activity act, String from, String to) {
        File src = resolve(act, from);
        File dst = resolve(act, to);
        if (src == null || dst == null || !src.isFile()) {
            Log.e(TAG, "no file: " + from);
            return;
        }
        FileUtils.createDirIfNeed(dst);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "save: " + e.getMessage());
        }
    }

    private static File resolve(Activity act, String path) {
        if (path == null || path.isEmpty()) return null;
        File file = new File(path);
        return file.isAbsolute() ? file : new File(act.getFilesDir(), path);
    }
}
