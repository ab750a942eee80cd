/*
 * Declares the entry points of a native library, together with the helpers that locate and extract
 * it. The library ships in assets as libugpsdk/<abi>/libugpsdk.sdk, and getLoadSDKPath picks the
 * ABI folder. copyFileFromAssets copies it to the private libs directory given by getSoFullPath.
 * The native methods only work after the caller has loaded that file and called Initialize.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.shell.ShellLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * 初始化so文件类及加密解密类
 * 提供加解密及签名，验签
 */
public class NativeApi {
	
	public static final String SO_FILE_NAME = "libugpsdk.so";
	public static final String SDK_FILE_NAME = "libugpsdk.sdk";
	public static final String SDK_FILE_PATH = "libugpsdk";
	
	/**
	 * Cache of the chosen ABI, filled by the first getABI call; an empty value means none has been
	 * chosen yet.
	 */
	private static String sSuitableABI = "";
	private static final String TAG = "NativeApi";
	
	/**
	 * 初始化加解密
	 */
	public static native int Initialize(Context context, Bundle bundle, AssetManager am,String memoryfile);
	
	public static native byte[] m9encode(byte[] message);
	public static native byte[] m9decode(byte[] message);

	/**
	 * 加密
	 */
	public static native byte[] encode(byte[] message);
	/**
	 * 解密
	 */
	public static native byte[] decode(byte[] message);
	
	/**
	 * 签名
	 */
	public static native byte[] signData(int timestamp, byte[] message, int update_whole_data);
	/**
	 * 校验
	 */
	public static native byte[] vaildData(int timestamp, byte[] message);
	/**
	 * 验签
	 */
	public static native byte[] validData(int timestamp, byte[] message, int update_whole_data);
	
	public static native int writeMessage(String content, String key, String api);

	public static native String getVersion();
		
	/**
	 * 从assets拷贝文件到目标路径，目标文件已存在且非空时不拷贝
	 */
	public static boolean copyFileFromAssets(Context context, String assetsFilePath, String targetFilePath) {
		// Stays true when the target already has content, so an existing non-empty file counts as
		// success without any copy.
		boolean result = true;
		FileOutputStream ostream = null;
		InputStream istream = null;
	    try {
			File file = new File(targetFilePath);
			//目标文件不存在或为空时才拷贝
			if(!(file.exists() && (file.length() > 0)))
			{
			    // The output file is opened before the asset, so a missing asset leaves an empty
			    // file behind, which the catch then deletes.
			    ostream = new FileOutputStream(file);
			    int count;
			    byte[] buffer = new byte[1024];
			    istream = context.getAssets().open(assetsFilePath);
			    while (true) {
			        count = istream.read(buffer);
			        // read returns -1 at end of stream; a count of zero is also treated as the end
			        // here.
			        if (count <= 0) {break;}
			        ostream.write(buffer, 0, count);
			    }
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
			// A partly written file is removed so the next call copies again instead of finding a
			// non-empty target and skipping.
			new File(targetFilePath).delete();
		} finally {
			StreamUtil.close(ostream);
		    StreamUtil.close(istream);
		}
	    return result;
	}
	/**
	 * 获取so文件完整路径
	 */
	public static String getSoFullPath(Context context){
		// getDir creates the directory when needed, giving a path such as
		// .../app_libs/libugpsdk.so.
		String targetPath = context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
		targetPath += File.separator + SO_FILE_NAME;
		return targetPath;
	}
	/**
	 * 获取加载sdk文件的相对路径
	 */
	public static String getLoadSDKPath(Context context){
		return SDK_FILE_PATH + File.separator + getABI(context) + File.separator + SDK_FILE_NAME;
	}
	/**
	 * @param context
	 * @return  当前设备适配的ABI版本，兼容不同内核的设备。
	 */
	private static String getABI(Context context){
	    // The asset scan runs once per process, and later calls reuse the cached value.
	    if(TextUtils.isEmpty(sSuitableABI)){
	        // The primary ABI is tried before the secondary one, so the first ABI that has a
	        // matching assets folder wins.
	        String[] deviceABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            // Kept when neither device ABI has a folder, or when listing the assets fails.
            String suitableABI = "armeabi";  //默认返回armeabi
            try {
                String[] assets = context.getAssets().list(SDK_FILE_PATH);
                for (int i = 0; i < deviceABIs.length; i++) {
                    String device = deviceABIs[i];
                    boolean find = false;
                    for(String foreach : assets){
                        if (device.equals(foreach)) {
                            suitableABI = device;
                            find = true;
                            break;
                        }
                    }
                    if(find){
                        break;
                    }
                }
            } catch (IOException e) {
                ShellLogger.debug(TAG, "getABI# " + "没有合适so适配当前ABI:" + deviceABIs[0] + ":" + deviceABIs[1]);
            }
            sSuitableABI = suitableABI;
	    }
        ShellLogger.debug(TAG, "getABI# " + "使用ABI:" + sSuitableABI);
        return sSuitableABI;
	}
}
