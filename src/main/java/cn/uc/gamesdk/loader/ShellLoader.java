package cn.uc.gamesdk.loader;

import android.app.Application;
import android.content.Context;

import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.loader.SdkLoader;
import cn.gundam.sdk.shell.util.StorageUtil;
import cn.uc.gamesdk.SdkProxyTarget;
import cn.uc.gamesdk.log.LoadErrorReporter;
import cn.uc.gamesdk.log.LogUploader;
import cn.uc.gamesdk.log.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 外壳引导程序加载类
 * 
 */
public class ShellLoader extends SdkLoader {
	private static final String tag = "a";
	/**
	 * 委派实现类的类名
	 */
	private static final String delegateClassName = "cn.gundam.sdk.shell.GameSdkDelegate";

	/**
	 * SDK项目的代号名称
	 */
	protected static final String sdkName = "ucsdk";
	/**
	 * SDK信息配置文件位置
	 */
	private static final String configPath = "ucgamesdk" + File.separator + "config"
			+ File.separator + "sdk_info.txt";
	/**
	 * SDK的库文件存放目录
	 */
	private static final String libDir = "ucgamesdk" + File.separator + "lib";
	/**
	 * SDK外壳委派类
	 */
	private ISdk sdk = null;

	protected ShellLoader() {

	}

	/**
	 * 单例持有类
	 */
	private static final class SdkHolder {
		public static final SdkLoader INSTANCE = new ShellLoader();
	}

	public static final SdkLoader getInstance() {
		return SdkHolder.INSTANCE;
	}

	/**
	 * 返回委派的实现类
	 * 
	 * @return 外壳委派
	 */
	@Override
	public ISdk getSdk(Application application) {
		if (this.sdk == null) {
			this.sdk = loadDelegate(application);
		}

		return this.sdk;
	}

	/**
	 * 外壳委派类实例化
	 * 
	 * @return 委派实例
	 */
	private final ISdk loadDelegate(Application application) {
		ISdk sdk = null;

		ILogRecorder recorder = createLogRecorder();
		loadConfig(application, configPath, recorder);

		String filesDir = application.getFilesDir().getParent();

		boolean copyApk;
		/**
		 * 拷贝sdk apk文件
		 */
		String dstDir = filesDir + File.separator + dirName
				+ File.separator + "lib";
		copyApk = copyAsset(application.getAssets(), libDir, dstDir,
				sdkName + ".apk", false);
		if (copyApk) {
			String apk = dstDir + File.separator + sdkName + ".apk";

			/**
			 * 缓存目录
			 */
			String optimizeDirectory = application.getCacheDir()
					+ File.separator + dirName + File.separator + "odex";
			File of = new File(optimizeDirectory);
			if (!of.exists()) {
				of.mkdirs();
			}

			/**
			 * 创建代理
			 */
			if (new File(apk).exists()) {
				String libraryPath = filesDir + File.separator + "lib";
				DexClassLoader cl = new DexClassLoader(apk,
						optimizeDirectory, libraryPath, application.getClassLoader());

				try {
					Class<?> clazz = cl.loadClass(delegateClassName);
					Constructor<?> constructor = clazz.getConstructor(
							Object.class, Context.class, ILogRecorder.class);

					SdkProxyTarget instance = new SdkProxyTarget();

					InvocationHandler dh = (InvocationHandler) constructor
							.newInstance(instance, application, recorder);

					sdk = (ISdk) Proxy.newProxyInstance(cl,
							instance.getClass().getInterfaces(), dh);

					Logger.debug(tag, "loadJava", "初始化preloader成功");
					Logger.stat(101);

				} catch (Exception exc) {
					exc.printStackTrace();

					String msg = "创建委派失败, 剩余空间:"
							+ StorageUtil.formatSize(StorageUtil.getAvailableSize());
					LoadErrorReporter.report("proxy");
					Logger.error(tag, "loadJava", msg, exc, 2);
				}

			}

		} else {
			LoadErrorReporter.report("release");
		}

		return sdk;
	}

	private ILogRecorder createLogRecorder() {
		ILogRecorder logRecorder = new ILogRecorder() {

			@Override
			public void d(String klass, String method, String msg) {
				Logger.debug(klass, method, msg);
			}

			@Override
			public void i(String klass, String method, String msg) {
				Logger.info(klass, method, msg);
			}

			@Override
			public void w(String klass, String method, String msg,
					Exception exc) {
				Logger.warn(klass, method, msg, exc);
			}

			@Override
			public void e(String klass, String method, String msg,
					Exception exc, int stage) {
				Logger.error(klass, method, msg, exc, stage);
			}

			@Override
			public void stat(int status) { // 数据统计
				Logger.stat(status);
			}

			@Override
			public void stat(int status, long cost) { // 数据统计
				Logger.stat(status, cost);
			}

			@Override
			public void stat(int status, Map<String, String> extra) {
				Logger.stat(status, extra);
			}

			@Override
			public void statEv(String eventId, String eventLabel, long eventValue) {
				try {
					LogUploader.logEventTimed(eventId, eventLabel, eventValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		return logRecorder;
	}
}
