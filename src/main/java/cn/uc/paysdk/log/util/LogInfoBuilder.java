/*
 * Collects a snapshot of device, SIM, locale, app and SDK details into one JSONObject for log
 * uploads. buildInfo stamps the format version and fills one section from each protected builder.
 * Each builder catches its own errors, so a failure leaves a partial section rather than dropping
 * the whole object. Most values come from the SystemProxy, and the rest from Build, Locale,
 * TimeZone, stored user data and CommonVars.context.
 */
package cn.uc.paysdk.log.util;

import android.os.Build;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.SharePreferenceCustom;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.MCCCode;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.LogContext;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * <p/>
 * This builder will collect information below:
 * <ul>
 *     <li>Build information.</li>
 *     <li>Equipment information.</li>
 *     <li>SimCard and network information.</li>
 *     <li>Application information.</li>
 *     <li>SDK information.</li>
 * </ul>
 * </p>
 */
public class LogInfoBuilder {

    public static final int FORMAT_VERSION = 1;

    public LogInfoBuilder() {
    }

    /**
     * The version goes in as the string 1 rather than a number, and each section is put even when
     * it is empty.
     */
    public JSONObject buildInfo(LogContext.SystemProxy proxy) {
        JSONObject object = new JSONObject();
        try {
            // format version
            object.put("ver", FORMAT_VERSION + "");
            object.put("device", buildDeviceInfo(proxy));
            object.put("sim", buildSimInfo(proxy));
            object.put("config", buildConfigInfo(proxy));
            object.put("app", buildAppInfo(proxy));
            object.put("sdk", buildSdkInfo(proxy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Mixes proxy values such as IMEI and MAC with static Build fields and storage sizes formatted
     * by StorageUtil.
     */
    protected JSONObject buildDeviceInfo(LogContext.SystemProxy proxy) {
        // extract build information
        JSONObject object = new JSONObject();
        // All fields share one try, so the first failing call stops the rest from being added
        // while the earlier ones remain.
        try {
            /* 操作系统 */
            object.put("os", proxy.getEquipmentOsName());
            /* 系统版本 */
            object.put("osver", proxy.getEquipmentOs());
            /* api level */
            object.put("api", "" + Build.VERSION.SDK_INT);
            /* 分辨率 */
            object.put("screen", DeviceInfoUtil.getScreenPixels(CommonVars.context));
            /* 内存容量 */
            object.put("ram", StorageUtil.getRamSize());
            /* 内置存储可用空间 */
            object.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
            /* 外置存储可用空间 */
            object.put("exmem", StorageUtil.formatSize(StorageUtil.getExternalStorageAvaliableSize(CommonVars.context)));
            object.put("model", Build.MODEL);
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("product", Build.PRODUCT);
            object.put("device", Build.DEVICE);
            /* 设备IMEI */
            object.put("imei", proxy.getEquipmentImei());
            /* 设备MAC */
            object.put("mac", proxy.getEquipmentMac());
            object.put("display", Build.DISPLAY);
            object.put("brand", Build.BRAND);
            /* 芯片类型 */
            object.put("abi", Build.CPU_ABI);
            object.put("abi2", Build.CPU_ABI2);
            object.put("utdid", proxy.getUtdid());
            object.put("dpi", "" + DeviceInfoUtil.getScreenDpi(CommonVars.context));
            object.put("opengl", "" + DeviceInfoUtil.getVersionFromPackageManager(CommonVars.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    protected JSONObject buildSimInfo(LogContext.SystemProxy proxy) {
        JSONObject object = new JSONObject();
        // Unlike the other sections, errors here are ignored without being printed.
        try {
            object.put("phone", proxy.getPhoneNumber());
            object.put("imsi", proxy.getPhoneImsi());
            object.put("iccid", proxy.getSimIccid());
            // The first three digits of the operator code are the mobile country code, looked up
            // in MCCCode.array. A non-numeric prefix throws, which is ignored but also skips
            // simoper below. With an operator shorter than three characters, country is left out.
            if(proxy.getSimOperator() != null && proxy.getSimOperator().length()>=3)
                object.put("country", MCCCode.array.get(Integer.valueOf(proxy.getSimOperator().substring(0,3)).intValue()));
            object.put("simoper", proxy.getSimOperator());
        } catch (Exception e) {
            //Ignore.
        }
        return object;
    }

    protected JSONObject buildAppInfo(LogContext.SystemProxy proxy) {
        JSONObject object = new JSONObject();
        try {
            object.put("ci", proxy.getGameSdkCi());
            object.put("biz_id", proxy.getGameBizId());
            /* 游戏ID */
            object.put("gameid", proxy.getGameId());
            object.put("gamesdkver", proxy.getGameSdkVer());
            /* 当前应用包名 */
            String pkgName = PackageUtil.getPkgName(proxy.getContext());
            object.put("pkgname", pkgName);
            /* 当前应用版本号 */
            object.put("verName", PackageUtil.getPackageVersionName(proxy.getContext(), pkgName));
            /* 当前应用Channel ID */
            object.put("chid", proxy.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    protected JSONObject buildSdkInfo(LogContext.SystemProxy proxy) {
        JSONObject object = new JSONObject();

        try {
            // shell is a fixed literal, while sdkver follows CommonVars.SDK_VERSION.
            object.put("shell", "7.0.3.0");
            /* 当前接入的SDK版本 */
            object.put("sdkver", CommonVars.SDK_VERSION);
            /* SDK第一次使用时间 */
            object.put("first_used_t", SharePreferenceCustom.getUserdata(CommonVars.context, "firstTimeUsed"));
            object.put("upgrade_t", SharePreferenceCustom.getUserdata(CommonVars.context, "onlineUpdateTime"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The native version sits in its own try that catches Throwable, so a failure in
        // NativeApi, including a link error, drops only sover.
        try {
            /* SO版本 */
            object.put("sover", NativeApi.getVersion());
        } catch (Throwable e) {
            // Ignore.
        }


        return object;
    }

    protected JSONObject buildConfigInfo(LogContext.SystemProxy proxy) {
        JSONObject object = new JSONObject();

        // These values come from the process defaults, not the SIM, so this country can differ
        // from the one in the sim section; the timezone is its short name without daylight saving.
        try {
            /* 当前系统语言 */
            object.put("language", Locale.getDefault().getDisplayLanguage());
            /* 当前系统使用的国家 */
            object.put("country", Locale.getDefault().getCountry());
            /* 时区 */
            object.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
