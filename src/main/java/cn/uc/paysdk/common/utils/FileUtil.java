package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {

    public static String fileToMD5(String path) {
        try {
            return inputStreamToMD5(new FileInputStream(path));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 读完并关闭流，返回其内容的 MD5（十六进制），失败返回空串
     */
    public static String inputStreamToMD5(InputStream input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            StreamUtil.close(input);
        }
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static String readbyteFiletoString(String path) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            StreamUtil.close(input);
        }
    }
}
