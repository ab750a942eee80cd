/*
 * Extracts the native library from assets, loads it once per process and runs its Initialize call,
 * reporting each outcome through ErrorReporter. An extracted copy is deleted when it is empty or
 * when its MD5 differs from the asset. copyFileFromAssets skips non-empty targets, so the deletion
 * makes it write a fresh copy. Loading is guarded by a static flag, but Initialize runs on every
 * call.
 */
package cn.uc.paysdk.shell;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import java.io.File;

public class NativeLoader {
	private static final String TAG = "NativeHelper";
	
	/**
	 * 创建目标so文件失败
	 */
	public static final int RESULT_COPY_FAILED = 1;
	/**
	 * 支付SDK加密so文件创建并初始化成功
	 */
	public static final int RESULT_SUCCESS = 0;
	
	/**
	 * Set only after System.load returns without throwing.
	 */
	private static boolean loaded = false;
	
	private NativeLoader() {
		
	}
	
	/**
	 * 	从assets释放libugpsdk.so到应用私有目录，加载并初始化
	 * @param context
	 * @return 
	 * <ul>
	 * <li>success: {@link #RESULT_SUCCESS}</li>
	 * <li>copy failed: {@link #RESULT_COPY_FAILED}</li>
	 * <li>其他: 动态库初始化返回的错误码</li>
	 * </ul>
	 */
	public static int init(Context context, Bundle config) {
		int result = RESULT_SUCCESS;
        try {
		    ShellLogger.debug(TAG, "sIsLoadNative=" + loaded);
			//释放到文件目录下
		    String targetPath = NativeApi.getSoFullPath(context);
		    String sourcePath = NativeApi.getLoadSDKPath(context);
			ShellLogger.debug(TAG, "target so path =" + targetPath);
			ShellLogger.debug(TAG, "source so path =" + sourcePath);
			File sdkFile = new File(targetPath);
			if(sdkFile.exists()) {
				if(sdkFile.length() < 1) {
					sdkFile.delete();
				}
				else {
					String sdkMD5 = FileUtil.fileToMD5(targetPath);
					String _MD5 = FileUtil.inputStreamToMD5(context.getAssets().open(sourcePath));
					// An empty hash on either side counts as a mismatch, so the file is deleted
					// and copied again.
					if(TextUtils.isEmpty(sdkMD5) || TextUtils.isEmpty(_MD5) || !sdkMD5.equals(_MD5)) {
						ShellLogger.error(TAG, "native so File's MD5 do not match, delete native so file");
						sdkFile.delete();
					}
				}
			}
			if(!loaded) {
				boolean isSuccess = NativeApi.copyFileFromAssets(context, sourcePath, targetPath);
				if(!isSuccess) {
					return RESULT_COPY_FAILED;
				}
				try {
					// A load failure such as UnsatisfiedLinkError is an Error, not an Exception,
					// so the inner catch misses it and the outer Throwable handler returns
					// RESULT_COPY_FAILED.
					System.load(targetPath);
					loaded = true;
				} catch (Exception e) {
					ErrorReporter.report("load_native_so_fail",e.getMessage(), "", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
					e.printStackTrace();
				}
				
			}
			// The app files directory is passed to the native side as its working path.
			result = NativeApi.Initialize(context, config,context.getAssets(),context.getFilesDir().getAbsolutePath());
			// Codes 0 to -4 are reported with a label; any other code is returned without a
			// report.
			switch(result) {
			case 0:
				ErrorReporter.report("init_native_so_succ",String.valueOf(result), "", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
				break;
			case -1:
				ErrorReporter.report("init_native_so_fail",String.valueOf(result),"init.pay_png_not_found", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
				break;
			case -2:
				ErrorReporter.report("init_native_so_fail",String.valueOf(result),"init.init_decoder_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
				break;
			case -3:
				ErrorReporter.report("init_native_so_fail",String.valueOf(result),"init.init_data_invalid_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
				break;
			case -4:
				ErrorReporter.report("init_native_so_fail",String.valueOf(result),"init.init_format_invalid_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
				break;
			}
			if(result != RESULT_SUCCESS){
				ShellLogger.warn(TAG, "初始化动态库失败!");
			}
        } catch (Throwable e){
            e.printStackTrace();
            // Any throwable, whatever its source, is mapped to RESULT_COPY_FAILED.
            return RESULT_COPY_FAILED;
        }
		
		return result;
	}

}
