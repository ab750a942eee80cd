/*
 * Installs a downloaded SDK package by swapping directories under the app's files directory. A
 * staged copy sits in ucpaysdk/temp/UCPaySDK and the live one in UCPaySDK; each has a
 * jars/entry.xml whose version readVersion extracts through EntryXmlReader. checkUpgrade raises
 * CommonVars.SDK_VERSION to the live version when that is newer, then, if the staged version is
 * newer, backs up the live directory, renames the staged one into place and restores the backup
 * when that rename fails. A static flag makes later calls return early, and the temp directory is
 * deleted afterwards on every path.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.entry.EntryXmlReader;
import cn.uc.paysdk.prefs.SdkPrefs;
import cn.uc.paysdk.shell.ShellLogger;

import java.io.File;

public class SdkUpgradeController {

    /**
     * 根路径
     */
    private static final String ROOT_DIR_NAME = "ucpaysdk";
    // 给存放升级包下载的目录

    private static final String TEMP_DIR_NAME = "temp";

    public static final String SDK_DIR_NAME = "UCPaySDK";
    // sdk资源目录下的jars子目录
    public static final String JARS_DIR = "jars";

    // 描述sdk资源的配置文件entry.xml
    public static final String ENTRY_FILE = "entry.xml";

    private static final String TAG = "SDKUpgradeCtrl";

    // 标记本次启动是否已经检查过升级操作
    private static boolean upgradeChecked = false;

    //	临时下载目录
    private final String tempDir;

    // 临时下载sdk资源文件目录
    private final String tempSdkDir;

    // 临时下载的sdk资源根目录下的entry.xml
    private final String tempEntryPath;

    // 存放sdk资源文件的根目录
    private final String sdkDir;

    // sdk资源根目录下的entry.xml
    private final String entryPath;

    /**
     * Resulting paths: tempDir is filesDir/ucpaysdk/temp, the staged entry is
     * tempDir/UCPaySDK/jars/entry.xml and the live entry is filesDir/UCPaySDK/jars/entry.xml.
     */
    public SdkUpgradeController(Activity activity) {
        this.tempDir = activity.getApplicationContext().getFilesDir() + File.separator + ROOT_DIR_NAME + File.separator + TEMP_DIR_NAME;
        this.tempSdkDir = tempDir + File.separator + SDK_DIR_NAME;
        this.tempEntryPath = tempSdkDir + File.separator + JARS_DIR + File.separator + ENTRY_FILE;
        this.sdkDir = activity.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SDK_DIR_NAME;
        this.entryPath = sdkDir + File.separator + JARS_DIR + File.separator + ENTRY_FILE;
    }

    /**
     * 本地sdk内部升级检查
     */
    public void checkUpgrade() {

        try {
            if (upgradeChecked) {
                ShellLogger.debug(TAG, "已经检查升级信息!不需要再检查!");
                return;
            } else {

                // 本地现有版本
                String localVer = readVersion(entryPath);
                // SDK_VERSION is only raised here; a missing or unparsable live entry.xml gives ""
                // and leaves it unchanged.
                if (!TextUtils.isEmpty(localVer) && VersionUtil.versionCompare(localVer, CommonVars.SDK_VERSION) > 0) {
                    CommonVars.SDK_VERSION = localVer;
                }

                // 升级操作
                if (new File(tempDir).exists()) {
                    final String tempVer = readVersion(tempEntryPath);
                    ShellLogger.debug(TAG, "检查版本, 当前版本号:" + localVer + ",新版本号:" + tempVer);
                    // An empty staged version, or one that does not compare greater than the local
                    // one, skips the swap; the staged package is still discarded by the finally
                    // block.
                    if (!TextUtils.isEmpty(tempVer) && VersionUtil.versionCompare(tempVer, localVer) > 0) {
                        // 新版本号，大于当前版本号，执行文件夹重命名操作
                        ShellLogger.debug(TAG, "新版本号，大于当前版本号，执行文件夹重命名操作");

                        // 先把sdk老的目录移到备份位置
                        File oldBackup = new File(tempDir, SDK_DIR_NAME + "_old");
                        // The backup lives inside tempDir, so the finally block removes it after a
                        // successful swap.
                        deleteRecursively(oldBackup.getPath());
                        // The rename result is not checked; when no live directory exists nothing
                        // moves and the staged directory simply takes its place.
                        new File(sdkDir).renameTo(oldBackup);

                        // 再重命名文件夹
                        boolean ret = new File(tempSdkDir).renameTo(new File(sdkDir));
                        ShellLogger.debug(TAG, "重命名文件夹" + (ret ? "成功" : "失败") + " src:" + tempSdkDir + "  dest" + sdkDir);
                        if (ret) {
                            // All stored preferences, including cached MD5 values and the plugin
                            // path, are cleared once the new directory is live.
                            SdkPrefs.clear();
                            // 记录新版本
                            CommonVars.SDK_VERSION = tempVer;
                        } else if (oldBackup.exists()) {
                            // 恢复老的目录
                            deleteRecursively(sdkDir);
                            // Restoring happens only when the backup exists, putting the previous
                            // live directory back in place.
                            oldBackup.renameTo(new File(sdkDir));
                        }
                    }
                    // Set only when a temp directory was found; if it is absent, the next call
                    // checks again.
                    upgradeChecked = true;
                } else {
                    ShellLogger.debug(TAG, "jar文件夹不存在, 不需要做文件夹替换操作");
                }
            }
        } catch (Exception e) {
            ShellLogger.error(TAG, 5026, "检查升级失败!" + e.getMessage());
            upgradeChecked = false;
        } finally {
            // Runs on every path, including the early return when an upgrade was already checked.
            deleteRecursively(tempDir);
        }

    }

    /**
     * Falls back to the built-in SDK_VERSION when the live entry.xml is missing or cannot be
     * parsed.
     */
    public String getCurrentVersion() {
        String localVer = readVersion(entryPath);
        if (TextUtils.isEmpty(localVer)) {
            localVer = CommonVars.SDK_VERSION;
        }
        return localVer;
    }

    /**
     * Returns "" instead of throwing for a missing file or any parse failure, Errors included,
     * since Throwable is caught.
     */
    public static String readVersion(final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return "";
        }

        EntryXmlReader reader = new EntryXmlReader();
        try {
            reader.parse(path);
            return reader.getVersion();
        } catch (Throwable th) {
            th.printStackTrace();
            ShellLogger.error(TAG, 5027, "xml parse失败：" + path + " error:" + th.getMessage());
        }
        return "";
    }

    /**
     * 同步删除文件夹
     */
    public static void deleteRecursively(final String path) {
        // Depth-first: children are deleted before their directory, because File.delete does not
        // remove a non-empty directory. Works on a plain file too; failed deletes are ignored and
        // exceptions are only printed.
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }

            //如果是目录，遍历所有子文件
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i].toString());
                    }
                }
            }
            // 删除该文件
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
