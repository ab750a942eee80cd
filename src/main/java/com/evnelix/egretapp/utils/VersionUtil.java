package com.evnelix.egretapp.utils;

import android.util.Log;

import com.eltator.utils.AppUtils;
import com.eltator.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 游戏缓存文件的版本记录：文件名 -> 版本号，保存在 files/games/version.json
 */
public class VersionUtil {
    private static final String TAG = "VersionUtil";
    private static VersionUtil instance;
    private final JSONObject versions;
    private boolean changed;

    private VersionUtil() {
        JSONObject saved = new JSONObject();
        try {
            File file = getFile();
            if (file != null && file.exists()) {
                saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e(TAG, "load: " + e.getMessage());
        }
        versions = saved;
    }

    public static synchronized VersionUtil getInstance() {
        if (instance == null) {
            instance = new VersionUtil();
        }
        return instance;
    }

    private static File getFile() {
        if (AppUtils.app == null) return null;
        return new File(FileUtils.getCachePath(AppUtils.app, "games" + File.separator + "version.json"));
    }

    public synchronized String getString(String key) {
        return versions.optString(key, null);
    }

    public synchronized void putString(String key, String value) {
        try {
            versions.put(key, value);
            changed = true;
        } catch (Exception e) {
            Log.e(TAG, "put: " + e.getMessage());
        }
    }

    public synchronized void saveFile() {
        File file = getFile();
        if (!changed || file == null) return;
        FileUtils.createDirIfNeed(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(versions.toString().getBytes(StandardCharsets.UTF_8));
            changed = false;
        } catch (Exception e) {
            Log.e(TAG, "save: " + e.getMessage());
        }
    }
}
