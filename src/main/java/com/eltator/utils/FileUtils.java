/*
 * File-system helpers for creating parent folders, deleting trees, building paths under the app
 * files directory, picking an archive suffix from a URL and extracting a zip. unZip ties several
 * of these together. It creates the target directory, calls createDirIfNeed for each file entry,
 * and reports exceptions through AppUtils.postException. Problems surface as boolean results or
 * log lines rather than thrown exceptions.
 */
package com.eltator.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Creates the parent directory of out, not out itself; /data/x/y.txt makes /data/x. A path
     * whose last separator is at index 0 is left alone, and a mkdirs failure is only logged.
     */
    public static void createDirIfNeed(File out) {
        String outStr = out.getAbsolutePath();
        int i = outStr.lastIndexOf(File.separator);
        if (i > 0) {
            String tmpStr = outStr.substring(0, outStr.lastIndexOf(File.separator));
            File folder = new File(tmpStr);
            if (!folder.exists()) {
                boolean result = folder.mkdirs();
                if (!result) {
                    Log.e(TAG, "create dir " + tmpStr + " fail");
                }
            }
        }
    }

    /**
     * Recursive delete that returns false at the first failure, which can leave the tree partly
     * deleted. A plain file is deleted directly, and a path that does not exist returns false.
     */
    public static boolean deleteDirectory(File directory) {
        if (directory.exists()) {
            if (directory.isFile()) {
                return directory.delete();
            } else {
                // listFiles can return null, for example on an I/O error. The loop is then skipped
                // and only the directory delete is attempted, which fails while children remain.
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            if (!deleteDirectory(file)) {
                                return false;
                            }
                        } else {
                            if (!file.delete()) {
                                return false;
                            }
                        }
                    }
                }
                return directory.delete();
            }
        } else {
            return false;
        }
    }

    /**
     * Ignores individual delete results. Files are removed at every level, but the directory
     * itself and any nested directories are removed only when delF is true.
     */
    public static void deleteDirs(String path, boolean delF) {
        if (TextUtils.isEmpty(path)) return;
        File f = new File(path);
        if (!f.exists()) return;
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirs(file.getAbsolutePath(), delF);
                } else {
                    file.delete();
                }
            }
        }
        if (delF) f.delete();
    }

    /**
     * Builds a path under the app's internal files directory without creating anything.
     */
    public static String getCachePath(Context context, String filename) {
        return context.getFilesDir().getAbsolutePath() + File.separator + filename;
    }

    /**
     * Strips the query string before checking the ending, so "a/b.apk?v=2" yields ".apk". Any
     * other ending, or a null URL, yields def; the check is case-sensitive.
     */
    public static String getSuffix(String fileUrl, String def) {
        if (fileUrl != null) {
            int args = fileUrl.lastIndexOf("?");
            if (args > 0) fileUrl = fileUrl.substring(0, args);
            if (fileUrl.endsWith(".zip")) return ".zip";
            if (fileUrl.endsWith(".apk")) return ".apk";
        }
        return def;
    }

    /**
     * Returns true only after every entry has been handled. A target directory that cannot be
     * created, a missing archive, a failed directory entry or any exception gives false.
     */
    public static boolean unZip(String zipFile, String targetDir) {
        File zipFileFolder = new File(targetDir);
        if (!zipFileFolder.exists()) {
            boolean r = zipFileFolder.mkdirs();
            if (!r) {
                return false;
            }
        }
        try {
            File targetFile = new File(zipFile);
            if (!targetFile.exists()) return false;
            ZipFile zipArchive = new ZipFile(targetFile);
            Enumeration<?> enumeration = zipArchive.entries();
            if (enumeration != null) {
                byte[] buffer = new byte[1024];
                // The trailing separator keeps a sibling such as /out2 from passing the prefix
                // check against /out.
                String targetRoot = zipFileFolder.getCanonicalPath() + File.separator;

                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) enumeration.nextElement());
                    // Entry names are resolved against targetDir; getCanonicalPath collapses any
                    // ../ segments before the check below.
                    File outFile = new File(targetDir, entry.getName());
                    // skip entries that would end up outside the target directory
                    if (!outFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        if (!outFile.exists()) {
                            boolean result = outFile.mkdirs();
                            if (!result) {
                                return false;
                            }
                        }
                    } else {
                        // An archive can list a file without a prior entry for its folder, so the
                        // parent is created here.
                        createDirIfNeed(outFile);

                        InputStream is = zipArchive.getInputStream(entry);
                        FileOutputStream fos = new FileOutputStream(outFile);
                        int length = 0;
                        // Copies in 1024-byte chunks until read reports end of stream.
                        while ((length = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                        is.close();
                        fos.close();
                    }
                }
            }
            zipArchive.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.postException(e);
            Log.e(TAG, "" + e.getMessage());
        }
        return false;
    }
}
