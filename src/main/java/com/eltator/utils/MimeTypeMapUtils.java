/*
 * Finds a MIME type for a URL by extracting its file extension and looking it up in the platform
 * MimeTypeMap.
 */
package com.eltator.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {

    /**
     * 根据url获取扩展名
     */
    public static String getFileExtensionFromUrl(String url) {
        String newUrl = url.toLowerCase();
        if (TextUtils.isEmpty(newUrl)) {
            return "";
        }
        int fragment = newUrl.lastIndexOf('#');
        if (fragment > 0) {
            newUrl = newUrl.substring(0, fragment);
        }

        int query = newUrl.lastIndexOf('?');
        if (query > 0) {
            newUrl = newUrl.substring(0, query);
        }

        int filenamePos = newUrl.lastIndexOf('/');
        String filename =
                0 <= filenamePos ? newUrl.substring(filenamePos + 1) : newUrl;

        if (!filename.isEmpty()) {
            int dotPos = filename.lastIndexOf('.');
            if (0 <= dotPos) {
                return filename.substring(dotPos + 1);
            }
        }

        return "";
    }

    /**
     * 根据扩展名拿MimeType
     *
     * @param fileExt ext
     */
    public static String getMimeTypeFromExtension(String fileExt) {
        // MimeTypeMap returns null for an extension it does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
    }

    /**
     * 根据url的扩展名获取MimeType
     */
    public static String getMimeTypeFromUrl(String url) {
        String fileExt = getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
    }
}
