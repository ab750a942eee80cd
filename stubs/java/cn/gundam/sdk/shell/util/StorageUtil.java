// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): storage figures.
package cn.gundam.sdk.shell.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

public class StorageUtil {
    public static long getAvailableSize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String formatSize(long size) {
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }
}
