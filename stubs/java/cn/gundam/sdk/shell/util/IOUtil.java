// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): stream helpers.
package cn.gundam.sdk.shell.util;

import java.io.Closeable;

public class IOUtil {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
