package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.eltator.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageUtil {

    public static long getInternalStorageAvaliableSize(Context context) {
        return availableSize(context.getFilesDir());
    }

    public static long getExternalStorageAvaliableSize(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return availableSize(context.getExternalFilesDir(null));
    }

    private static long availableSize(File dir) {
        if (dir == null) {
            return 0;
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * 内存容量，取自 /proc/meminfo
     */
    public static String getRamSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String[] parts = reader.readLine().split("\\s+");
            return formatSize(Long.parseLong(parts[1]) * 1024);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatSize(long size) {
        return AppUtils.formatSize(size);
    }
}
