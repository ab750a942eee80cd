package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号: 本应用内保存一份 (inner), 有存储权限时在 SD 卡上另存一份供同厂商的游戏共用.
 * 列表按登录先后排列, 最近登录的在最后
 */
public class LoginInfoUtils {
    private static final String INNER_KEY = "eltator_login_infos";
    private static final String LAST_KEY = "eltator_last_login_account";

    public static List<LoginInfo> getLoginInfoFormSDCard(Context context) {
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            return new ArrayList<>();
        }
        try {
            return parse(new String(Files.readAllBytes(sdCardFile().toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<LoginInfo> getInnerLoginInfo(Context context) {
        return parse((String) SPUtils.get(context, INNER_KEY, ""));
    }

    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isAutoLogin) {
        addLoginInfoToSDCard(context, account, password, "account", isAutoLogin);
    }

    public static void addLoginInfoToSDCard(Context context, String account, String password, String loginType, boolean isAutoLogin) {
        SPUtils.put(context, INNER_KEY, save(getInnerLoginInfo(context), account, password));
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            writeSdCard(save(getLoginInfoFormSDCard(context), account, password));
        }
        SPUtils.put(context, LAST_KEY, account);
        if (isAutoLogin) {
            // 下次启动时自动登录用的账号 (LoginController.login)
            TwUtils.setSharePreferences(context, "eltator_account", account);
            TwUtils.setSharePreferences(context, "eltator_password", password);
        }
    }

    public static void delAccountFormSDCard(Context context, String account) {
        SPUtils.put(context, INNER_KEY, save(getInnerLoginInfo(context), account, null));
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            writeSdCard(save(getLoginInfoFormSDCard(context), account, null));
        }
    }

    /**
     * 列表中最近一次登录的账号, 没有记录时取第一个
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        String last = (String) SPUtils.get(context, LAST_KEY, "");
        for (LoginInfo info : list) {
            if (last.equals(info.getU())) {
                return info;
            }
        }
        return list.get(0);
    }

    private static List<LoginInfo> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<LoginInfo> list = (List<LoginInfo>) JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
        }.getType());
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    /**
     * 去掉账号 account; password 不为空时再把它加到最后
     */
    private static String save(List<LoginInfo> list, String account, String password) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                if (!account.equals(info.getU())) {
                    array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()).put("is_yyb", info.getIs_yyb()));
                }
            }
            if (password != null) {
                array.put(new JSONObject().put("u", account).put("p", password).put("is_yyb", 0));
            }
        } catch (Exception e) {
            LogUtil.e("login info: " + e.getMessage());
        }
        return array.toString();
    }

    private static File sdCardFile() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/eltator/logininfo.json");
    }

    private static void writeSdCard(String json) {
        File file = sdCardFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("login info sdcard: " + e.getMessage());
        }
    }
}
