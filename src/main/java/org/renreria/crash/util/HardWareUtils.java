/*
 * Gathers device facts: the CPU ABI, model and maker strings from Build, free external and
 * internal storage in KB, total and available memory from the kernel's meminfo text, the OS
 * version, a root check, the Wi-Fi state and whether the app process is in the background. The
 * methods are static one-shot queries that share no state. Helpers back the removable-storage,
 * memory and root checks: getExtendedMemoryPath finds a removable volume by reflection,
 * getMemInfoIype extracts the number from one meminfo line, and isCanExecute runs ls on a su
 * binary. Failures turn into zero, null, empty or false results.
 */
package org.renreria.crash.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.renreria.crash.Logger;

public class HardWareUtils {

    /**
     * 1、获取设备CPU
     */
    public static String getCPU() {
        String result = "";
        String[] abis = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            //32位处理器的返回形如armeabi，64位处理器的返回形如arm64-v8a，同时有32位和64位的处理器返回形如 armeabi,armeabi-v7a,arm64-v8a
        }
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI, for
        // example arm64-v8a.
        result += abis[0];
        return result;
    }

    /**
     * 2、获取零售型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 3、获取厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 4、获取硬件厂商
     */
    public static String getRom() {
        return Build.MANUFACTURER;
    }


    /**
     * 5、获取剩余SD卡大小
     */
    public static long getSDAvailableSize(Context context) {
        // Stays 0 unless primary external storage is mounted and a removable volume path was
        // found.
        long memroy = 0;
        String state = Environment.getExternalStorageState();
        String path = getExtendedMemoryPath(context);
        if ((Environment.MEDIA_MOUNTED.equals(state))&& !TextUtils.isEmpty(path)) {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            // blockSize is a long, so the product is computed in 64 bits; for example 4096-byte
            // blocks times 250000 free blocks gives 1024000000 bytes, which is 1000000 KB.
            memroy = (blockSize * stat.getAvailableBlocks()) / 1024;
        }
        return memroy;
    }

    /**
     * Calls StorageManager.getVolumeList by reflection and returns the path of the first volume
     * whose isRemovable is true; it returns null when no volume is removable or a reflective
     * lookup fails.
     */
    private static String getExtendedMemoryPath(Context mContext) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        // 通过反射查找可移除的存储卷
        Class<?> volumeClass;
        try {
            volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = volumeClass.getMethod("getPath");
            Method isRemovable = volumeClass.getMethod("isRemovable");

            Object result = getVolumeList.invoke(storageManager);
            // The volume list is an array whose element type is known only at runtime, so
            // java.lang.reflect.Array reads its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            Logger.e(e);
        }

        return null;
    }

    /**
     * 6、获取内置存储大小
     */
    public static long getInternalAvailableSpace(Context context) {
        long size = 0;
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();

        // Same KB calculation as getSDAvailableSize, applied to the data partition.
        size = (availableBlocks * blockSize) / 1024;
        return size;
    }

    /**
     * Interface-style constants holding the meminfo keys that getMemInfoIype searches for.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface MemoryMsg {
        String TOTAL_MEMORY = "MemTotal";
        String AVAILABLE_MEM = "MemAvailable";
    }

    /**
     * Returns the digits of the first meminfo line containing type as a string. It returns "" when
     * no line matches and null when the file cannot be opened or read.
     */
    public static String getMemInfoIype(String type) {
        String memory = null;
        try {
            FileReader fileReader = new FileReader("proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);

            char[] memoryInfoChars = null;
            String memoryInfoString = null;
            while ((memoryInfoString = bufferedReader.readLine()) != null) {
                // Matching is by substring, so the first line that contains the key anywhere is
                // taken.
                if (memoryInfoString.contains(type)) {
                    memoryInfoChars = memoryInfoString.toCharArray();
                    break;
                }
            }
            bufferedReader.close();
            //提取内存数值
            if (memoryInfoChars != null) {
                StringBuffer memoryInfoStringBuffer = new StringBuffer();
                for (char id : memoryInfoChars) {
                    // Keeps only the digits, so "MemTotal:        3881412 kB" yields "3881412", a
                    // value in kB.
                    if (id >= '0' && id <= '9') {
                        memoryInfoStringBuffer.append(id);
                    }
                }
                long memoryInfoLong = Long.parseLong(memoryInfoStringBuffer.toString());
                memory = memoryInfoLong + "";
            } else {
                memory = "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * 7、获取剩余内存
     */
    public static String getMemoryFree(Context context) {
        // The value is in kB as meminfo reports it, and it is null or empty when unavailable.
        String memoryFree = getMemInfoIype(MemoryMsg.AVAILABLE_MEM);
        return memoryFree;
    }

    /**
     * 8 、获取总内存
     */
    public static String getMemoryTotal(Context context) {
        String memoryTotal = getMemInfoIype(MemoryMsg.TOTAL_MEMORY);
        return memoryTotal;
    }


    /**
     * 9. 获取手机版本
     */

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 10.获取API等级
     */
    public static int getAndroidApi() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 11. 判断手机root 方法
     */

    public static boolean isRoot() {
        // Root is reported when either su path exists and its ls listing shows owner execute or
        // setuid.
        if ((new File("/system/bin/su").exists()) && isCanExecute("/system/bin/su")) {
            return true;
        }
        if ((new File("/system/xbin/su").exists()) && isCanExecute("/system/xbin/su")) {
            return true;
        }
        return false;
    }

    private static boolean isCanExecute(String filePath) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            //获取返回结果
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = br.readLine();
            // ls -l lines start with a mode string such as "-rwxr-xr-x"; index 3 is the
            // owner-execute slot, which shows 's' when setuid is set, so that example returns
            // true.
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                // Ends the ls process whether the read succeeded or threw.
                process.destroy();
            }
        }
        return false;
    }


    /**
     * 检测wifi是否连接
     */

    public static boolean isWifiContected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Null when the device has no Wi-Fi network type, which counts as not connected.
        NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Finds the process whose name equals the package name and returns true only if its importance
     * is exactly IMPORTANCE_BACKGROUND; any other importance, or no matching process, gives false.
     */
    public static boolean isBackground(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null or empty process list is treated as not in the background.
        if (appProcesses == null || appProcesses.isEmpty()){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

}
