package com.landebex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 确保目录或文件存在
     */
    public static void checkFilePath(File file, boolean isDir) {
        try {
            if (isDir) {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else if (!file.exists()) {
                com.eltator.utils.FileUtils.createDirIfNeed(file);
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void writeData(String path, String data) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    public static boolean isFolderExists(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static String readFileContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return "";
        }
    }
}
