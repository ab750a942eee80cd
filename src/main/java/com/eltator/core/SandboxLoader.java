/*
 * Loads a payment sandbox packaged as an APK at runtime and shows its dialog over a host Activity.
 * launchSandbox looks for the APK under the app's files directory. If the APK is absent, it opens
 * the system document picker, and the host Activity must forward the result to onActivityResult,
 * which copies the chosen document into place and then loads it. loadSandbox builds a
 * DexClassLoader and plugin Resources on the first load, stores them in SandboxClassLoaderHolder
 * and PluginResourceHolder, and swaps the Activity's resources; later loads reuse that loader and
 * only create and show the sandbox DialogFragment. The singleton keeps the Bundle and the target
 * file between the launch and the picker callback.
 */
package com.eltator.core;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.eltator.gamesdk.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SandboxLoader {

    public static final String TAG = "TWPayParams"; // 定义TAG

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SandboxLoader instance;

    public static SandboxLoader getInstance() {
        if (instance == null) {
            synchronized (SandboxLoader.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new SandboxLoader();
                }
            }
        }
        return instance;
    }

    private SandboxLoader() {
        // Private constructor to prevent instantiation
    }

    /**
     * Set by launchSandbox and handed to the dialog in loadSandbox, including when loading happens
     * later from the picker callback.
     */
    private Bundle arguments;

    /**
     * Destination of the plugin APK; onActivityResult copies into it only when launchSandbox has
     * already set it, so a picker result that arrives before any launch is ignored.
     */
    private File sandboxFile;

    /**
     * 启动沙箱加载过程
     * 此方法负责初始化沙箱文件和相关配置
     * 它首先检查应用的私有目录中是否存在指定的沙盒插件文件，然后进行相应的处理
     *
     * @param activity 用于执行操作的Activity上下文
     * @param args     包含沙箱启动所需参数的Bundle
     */
    public void launchSandbox(Activity activity, Bundle args) {
        this.arguments = args;
        // 初始化沙箱文件路径，指向应用私有目录下的指定沙盒插件文件
        sandboxFile = new File(activity.getFilesDir(), "sandbox/sandboxPay-release.apk");

        LogUtil.e("eltator", "检查 sandbox file=" + sandboxFile.getAbsolutePath());
        // 如果私有目录中不存在该文件，则从sd卡中复制
        if (!sandboxFile.exists()) {
            LogUtil.e("eltator", "内部存储中的sandbox 不存在, 从sd卡中复制");
            // Loading is deferred here: the copy and the load both happen in onActivityResult once
            // the picker returns.
            openFilePicker(activity, sandboxFile.getAbsolutePath());
        } else {
            // 插件已经复制过了，直接加载
            loadSandbox(activity, activity.getFilesDir());
        }
    }

    /**
     * Opens the system document picker for any MIME type. The result arrives in the Activity's
     * onActivityResult with request code 10086, which is the code this class's onActivityResult
     * checks for.
     */
    public void openFilePicker(Activity activity, String mDestinationPath) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 10086);
        LogUtil.e("eltator", "从文件夹中选择沙箱插件");
    }

    private void loadSandbox(Activity activity, File filesDir) {
        sandboxFile = new File(filesDir, "sandbox/sandboxPay-release.apk");
        if (sandboxFile.exists()) {
            LogUtil.e("eltator", "内部存储中的sandbox 存在" + "  size = " + sandboxFile.length() + " name = " + sandboxFile.getName());
            // Private directory where DexClassLoader writes the optimized dex output of the
            // plugin.
            File dexInternalStoragePath = activity.getDir("twsandbox_dex_output", Context.MODE_PRIVATE);
            if (!dexInternalStoragePath.exists()) {
                dexInternalStoragePath.mkdirs();
            }
            try {
                // The loader and resources are built only on the first load in the process; later
                // calls skip straight to showing the dialog with the cached loader.
                if (SandboxClassLoaderHolder.getInstance().getSandboxClassLoader() == null) {
                    // The parent is the Activity's class loader, so classes the plugin shares with
                    // the host resolve to the host's copies; the native library path is null.
                    DexClassLoader dexClassLoader = new DexClassLoader(sandboxFile.getAbsolutePath(), dexInternalStoragePath.getAbsolutePath(), null, activity.getClassLoader());
                    AssetManager pluginAssetManager = activity.getResources().getAssets();
                    // addAssetPath is hidden API reached by reflection. It adds the plugin APK to
                    // the Activity's own AssetManager and returns an integer cookie, which is kept
                    // in PluginResourceHolder.
                    Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                    addAssetPathMethod.setAccessible(true);
                    Integer pluginApkCookie = (Integer) addAssetPathMethod.invoke(pluginAssetManager, sandboxFile.getAbsolutePath());

                    SandboxClassLoaderHolder.getInstance().setSandboxClassLoader(dexClassLoader);
                    // These Resources wrap the same AssetManager, which now holds both host and
                    // plugin assets, together with the Activity's display metrics and
                    // configuration.
                    PluginResourceHolder.getInstance().setMineResources(new Resources(pluginAssetManager, activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration()));
                    PluginResourceHolder.getInstance().setPluginApkCookie(pluginApkCookie);
                    // The host's PackageInfo serves as a template: its source paths point at the
                    // plugin APK only long enough for getResourcesForApplication to build
                    // Resources from the plugin, and then the saved values are put back.
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    String tempPublicSourceDir = packageInfo.applicationInfo.publicSourceDir;
                    String tempSourceDir = packageInfo.applicationInfo.sourceDir;
                    String tempPackageName = packageInfo.packageName;
                    packageInfo.applicationInfo.publicSourceDir = sandboxFile.getAbsolutePath();
                    packageInfo.applicationInfo.sourceDir = sandboxFile.getAbsolutePath();
                    Resources pluginResources = activity.getPackageManager().getResourcesForApplication(packageInfo.applicationInfo);
                    packageInfo.applicationInfo.publicSourceDir = tempPublicSourceDir;
                    packageInfo.applicationInfo.sourceDir = tempSourceDir;
                    packageInfo.packageName = tempPackageName;

                    // FallbackResources combines the plugin-only Resources with the merged
                    // Resources built above.
                    PluginResourceHolder.getInstance().setPluginResources(new FallbackResources(pluginResources, PluginResourceHolder.getInstance().getMineResources()));
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, 0);
                    Class<?> contextThemeWrapperCls = contextThemeWrapper.getClass();
                    // Activity extends ContextThemeWrapper, which declares mResources. The field
                    // is looked up through a throwaway ContextThemeWrapper and set on the
                    // Activity, replacing the Activity's resources with the plugin resources.
                    Field mResourcesField = contextThemeWrapperCls.getDeclaredField("mResources");
                    mResourcesField.setAccessible(true);
                    mResourcesField.set(activity, PluginResourceHolder.getInstance().getPluginResources());
                }
                // The dialog class is loaded by name through the plugin loader. It needs a no-arg
                // constructor and must extend the framework DialogFragment, or the cast fails and
                // the exception is only printed.
                DialogFragment dialogFragment = (DialogFragment) SandboxClassLoaderHolder.getInstance().getSandboxClassLoader()
                        .loadClass("com.eltator.sandboxpay.SandBoxPayDialog").getDeclaredConstructor().newInstance();
                dialogFragment.setArguments(arguments);
                dialogFragment.show(activity.getFragmentManager(), "sandboxPay");

                LogUtil.e("eltator", "sandbox 加载完成");

            } catch (Exception e) {
                // A failure in reflection, class loading or showing the dialog is printed and not
                // rethrown, so the caller gets no signal.
                e.printStackTrace();
            }
        } else {
            LogUtil.e("eltator", "sandbox 不存在设备中");
        }
    }

    /**
     * Replaces the file at mDestinationPath with a byte copy of sourceFile, creating parent
     * directories first. Errors are logged, and anything already written is left in place.
     */
    private void copyFile(File sourceFile, String mDestinationPath) {
        File mDestinationFile = new File(mDestinationPath);
        try {
            // 删除旧文件
            if (mDestinationFile.exists()) {
                mDestinationFile.delete();
            }
            mDestinationFile.getParentFile().mkdirs();

            // 拷贝文件内容
            FileInputStream inputStream = new FileInputStream(sourceFile);
            OutputStream outputStream = new FileOutputStream(mDestinationFile);
            byte[] buffer = new byte[2048];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop; the 2048-byte buffer bounds
            // the size of each write.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("eltator", "copyFileToInternal error " + e.toString());
        }
    }

    /**
     * 处理从文件夹中选择沙箱插件后的回调结果
     * 此方法在用户通过文件选择器选择了一个文件后被调用，它负责将用户选择的文件
     * 复制到应用的沙箱目录中并加载
     *
     * @param activity    当前活动的Activity实例
     * @param requestCode 请求代码用于识别请求类型
     * @param resultCode  操作结果代码，用于判断操作是否成功
     * @param data        返回的Intent数据，包含用户选择的文件信息
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.e("eltator", "从文件夹中选择沙箱插件 - 回调" + " = " + requestCode + " - " + resultCode);
        // Other request codes and cancelled pickers are ignored, so the sandbox stays unloaded
        // until launchSandbox runs again.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            // 获取用户选中文件的 Uri
            Uri uri = data.getData();
            if (sandboxFile != null) {
                // 将选中的文件复制到应用私有目录中
                copyFromUri(activity, uri, sandboxFile.getAbsolutePath());
                // 复制完成后加载插件
                loadSandbox(activity, activity.getFilesDir());
            }
        }
    }

    /**
     * Streams the picked document into destinationPath through the ContentResolver, deleting any
     * existing file first. try-with-resources closes both streams even when a read fails.
     * Exceptions are only logged, and loadSandbox afterwards checks whether the file exists.
     */
    private void copyFromUri(Activity activity, Uri uri, String destinationPath) {
        try {
            LogUtil.e("eltator", "开始复制沙箱插件");
            File destinationFile = new File(destinationPath);
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            destinationFile.getParentFile().mkdirs();

            try (InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                 OutputStream outputStream = new FileOutputStream(destinationFile)) {

                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            LogUtil.e("eltator", "复制沙箱插件异常 = " + e.toString());
            e.printStackTrace();
        }
    }
}
