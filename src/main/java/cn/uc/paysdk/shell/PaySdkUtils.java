/*
 * Static helpers for the payment shell. One group keeps the unpacked SDK consistent with the copy
 * bundled in assets. refreshSdkFiles first calls updateSdkVersion, which copies the bundled
 * entry.xml to a temporary file and takes its version into CommonVars.SDK_VERSION. It then
 * compares that version with the installed entry.xml and deletes files to match. The other group
 * works on intents: converting extras to JSON, checking required extras given as key/name/code
 * triples, and copying an H5 query string into extras under fixed names.
 */
package cn.uc.paysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;

import cn.uc.paysdk.entry.EntryXmlReader;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.upgrade.SdkUpgradeController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class PaySdkUtils {
    private static final String TAG = "Utils";

    private PaySdkUtils() {
    }

    /**
     * Returns "" for a null intent or one without extras. Otherwise each non-null extra is stored
     * as its toString() text, and a key that throws is skipped without stopping the loop.
     */
    public static String intentToJson(Intent intent) {
        if (intent == null) {
            return "";
        }
        Bundle extras = intent.getExtras();
        if (extras == null || extras.size() < 1) {
            return "";
        }
        JSONObject bundleJson = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                if (extras.get(key) != null) {
                    bundleJson.put(key, extras.get(key).toString());
                }
            } catch (Throwable e) {
                //ignore
            }
        }
        return bundleJson.toString();
    }

    private static final String LOGO_IMAGE_PATH = "images/pay.png";

    /**
     * The copied logo image is deleted on every call, before the versions are compared.
     */
    public static void refreshSdkFiles(Context context) {
        updateSdkVersion(context);

        String unpackDir = context.getFilesDir().getAbsolutePath() + File.separator + "UCPaySDK";
        String entryPath = unpackDir + File.separator + "jars" + File.separator + "entry.xml";
        String logoPath = context.getFilesDir().getAbsolutePath() + File.separator + LOGO_IMAGE_PATH;
        File logoFile = new File(logoPath);
        if (logoFile.exists()) {
            logoFile.delete();
        }
        // An empty installed version removes only the native library path. A positive
        // versionCompare(bundled, installed) removes both the unpacked SDK directory and the
        // library path. Any other result deletes nothing more.
        String currentVersion = SdkUpgradeController.readVersion(entryPath);
        if (TextUtils.isEmpty(currentVersion)) {
            String currentSoPath = NativeApi.getSoFullPath(context);
            SdkUpgradeController.deleteRecursively(currentSoPath);
        } else if (VersionUtil.versionCompare(CommonVars.SDK_VERSION, currentVersion) > 0) {
            //公版包升级，清理旧插件文件，使用公版包文件
            SdkUpgradeController.deleteRecursively(unpackDir);
            //想要切换so，必须删除已设置so
            String currentSoPath = NativeApi.getSoFullPath(context);
            SdkUpgradeController.deleteRecursively(currentSoPath);
        }
    }

    /**
     * SDK_VERSION is left unchanged when the copy fails, the parsed version is empty, or an
     * exception is thrown. In the last case the temporary file is not deleted.
     */
    public static void updateSdkVersion(Context context) {
        try {
            String tempXmlPath = context.getFilesDir().getAbsolutePath() + File.separator
                    + "AssetsTemp" + File.separator + "entry.xml";
            boolean isSuccess = releaseAssetsTempXml(context, tempXmlPath);
            if (isSuccess) {
                EntryXmlReader entryXmlReader = new EntryXmlReader();
                entryXmlReader.parse(tempXmlPath);
                String entryXmlVersion = entryXmlReader.getVersion();
                if (!TextUtils.isEmpty(entryXmlVersion)) {
                    CommonVars.SDK_VERSION = entryXmlVersion;
                }
            }

            FileUtil.delete(tempXmlPath);
        } catch (Exception e) {
            ShellLogger.error("updateSdkVersion", "读取原始版本失败");
        }
    }

    /**
     * Requires more than 1 MB free in internal storage. Copies assets/UCPaySDK/jars/entry.xml to
     * targetPath, creating parent directories and replacing any existing file. Returns false after
     * reporting through ErrorReporter on low space or on an I/O or runtime failure.
     */
    private static boolean releaseAssetsTempXml(Context context, String targetPath) {
        ShellLogger.debug("releaseAssetsTempXml", "==releaseAssetsTempXml==");
        //判断存储空间
        if (hasEnoughSpace(context, 1)) {
            byte[] buf = new byte[1024];
            int k;
            InputStream assetsInput;
            FileOutputStream fileOutputStream;
            try {
                String entryXmlPath = "UCPaySDK" + File.separator + "jars";
                assetsInput = context.getAssets().open(entryXmlPath + File.separator + "entry.xml");

                File entry2File = new File(targetPath);
                if (!entry2File.getParentFile().exists()) {
                    entry2File.getParentFile().mkdirs();
                }

                if (entry2File.exists()) {
                    entry2File.delete();
                }

                entry2File.createNewFile();
                fileOutputStream = new FileOutputStream(entry2File);
                // Copies in 1 KB chunks until read returns a non-positive count at end of stream.
                while ((k = assetsInput.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, k);
                }

                assetsInput.close();
                fileOutputStream.close();
                return true;

            } catch (IOException e) {
                ErrorReporter.report("init", "init.module_xml_parse_error", e.getMessage(), "读取Assets目录entry.xml配置文件失败!", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                ShellLogger.error("releaseAssetsTempXml", "读取Assets目录entry.xml配置文件失败!");
                return false;
            } catch (RuntimeException e) {
                ErrorReporter.report("init", "init.module_xml_parse_error", e.getMessage(), "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                e.printStackTrace();
                return false;
            }
        } else {
            ErrorReporter.report("init", "init.module_no_space", "内存不足，读取Assets目录entry.xml配置文件失败!", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
            ShellLogger.warn("releaseAssetsTempXml", "内存不足，读取Assets目录entry.xml配置文件失败!");
            return false;
        }
    }


    /**
     * 判断内部存储可用空间是否大于 sizeMb（单位 MB）
     */
    public static boolean hasEnoughSpace(Context context, int sizeMb) {
        // The comparison is strict: with exactly 1.0 MB free, hasEnoughSpace(context, 1) is false.
        return getAvailableStorageMb(context) > sizeMb;
    }

    /**
     * 检测内部存储空间可用的大小（单位 MB）
     */
    private static double getAvailableStorageMb(Context context) {
        String path = context.getFilesDir().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long count = statFs.getAvailableBlocks();
        // The long product is taken before dividing by 1024*1024 as a double. For example, 512
        // available blocks of 4096 bytes give 2,097,152 bytes, which is 2.0 MB.
        double megAvailable = count * blockSize / (1024d * 1024);
        return megAvailable;
    }

    /**
     * 检测必传参数
     * */
    public static String checkRequiredParams(Intent intent, String errorPage, List<String> keyList) {
        // keyList is read as flat triples of extra key, display name and error code; a size of 7
        // gives 2 triples and the last element is ignored. The first extra that is absent or empty
        // is reported via Logger.markFail with its code, and its display name is returned. null
        // means every key passed.
        int count = keyList.size() / 3;
        for (int i = 0; i < count; i++) {
            int index = i * 3;
            String key = keyList.get(index);
            String name = keyList.get(index + 1);
            String code = keyList.get(index + 2);
            if (!intent.hasExtra(key)) {
                Logger.markFail(errorPage, code, "");
                return name;
            }
            if (TextUtils.isEmpty(intent.getStringExtra(key))) {
                Logger.markFail(errorPage, code, "");
                return name;
            }
            ShellLogger.debug(TAG, "检查参数是否为空->key:" + key + " name:" + name);
        }
        return null;
    }
    
    /**
     * 解析h5传过来的参数，形如 key1=value1&key2=value2
     */
    public static void parseQueryIntoIntent(String query, Intent intent) {
        if (TextUtils.isEmpty(query)){
            return;
        }
        // Splits on "&" and skips empty pieces, so "a=1&&b=2" yields two parameters.
        String[] array = query.split("\\&");
        for(String p: array){
            if(TextUtils.isEmpty(p)){
                continue;
            }
            putQueryParam(p, intent);
        }
    }
    
    private static void putQueryParam(String param, Intent intent){
        String[] aryParam = param.split("\\=");
        // String.split drops trailing empty strings, so "user_id=" gives one element and is
        // ignored, as is "a=b=c" with three elements. Only exact key=value pairs are used.
        if (aryParam.length!=2){
            return;
        }
        
        // Keys match case-insensitively. order_id, prd_name and order_amt are stored as
        // cp_order_id, product_name and order_amount, the others under their own names, and
        // unknown keys are ignored.
        if (aryParam[0].equalsIgnoreCase("game_id")){
            intent.putExtra("game_id", aryParam[1]);
        }else if (aryParam[0].equalsIgnoreCase("order_id")){
            intent.putExtra("cp_order_id", aryParam[1]);
        }else if (aryParam[0].equalsIgnoreCase("user_id")){
            intent.putExtra("user_id", aryParam[1]);
        }else if (aryParam[0].equalsIgnoreCase("prd_name")){
            try {
                // Only the product name is URL-decoded, so "Gold%20Pack" becomes "Gold Pack";
                // other values are stored as received.
                intent.putExtra("product_name", URLDecoder.decode(aryParam[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else if (aryParam[0].equalsIgnoreCase("order_amt")){
            intent.putExtra("order_amount", aryParam[1]);
        }else if (aryParam[0].equalsIgnoreCase("notify_url")){
            intent.putExtra("notify_url", aryParam[1]);
        }else if (aryParam[0].equalsIgnoreCase("attach_info")){
            intent.putExtra("attach_info", aryParam[1]);
        }
    }
}
