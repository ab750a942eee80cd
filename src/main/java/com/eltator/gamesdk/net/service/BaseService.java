package com.eltator.gamesdk.net.service;

import android.content.Context;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口地址表。主域名取 meta-data ELTATOR_SDK_HOST（以 / 结尾），
 * 备用域名来自域名接口（API_DOMAIN）的返回，由 setBackupDomains 设入
 */
public class BaseService {
    private static final String HOST_KEY = "ELTATOR_SDK_HOST";
    private static final String USER = "user/";
    private static volatile List<BackupDomainUrlBean.Domain> backupDomains = new ArrayList<>();

    public static final String API_IPV4 = host() + "ip/v4";
    public static final String API_IPV6 = host() + "ip/v6";
    public static final String CLOSE_BOX_SYMBOL = host() + "sdk/cloud_box_symbol";
    public static final String XIEYIHTML = host() + "sdk/agreement";
    public static final String BINDPHONESWITCH = host() + "sdk/bind_phone_switch";
    public static final String ANDROID_LOG = host() + "sdk/android_log";
    /** 旧接口的入口, 接口名在参数 do 中 */
    public static final String BASE_URL = host() + "sdk/base";
    public static final String DATAS_URL = host() + "sdk/datas";

    private static String host() {
        Context context = TwBaseInfo.gContext != null ? TwBaseInfo.gContext : AppUtils.app;
        return context == null ? "" : TWHttpUtils.getStringFromMateData(context, HOST_KEY);
    }

    public static void setBackupDomains(List<BackupDomainUrlBean.Domain> domains) {
        backupDomains = domains == null ? new ArrayList<BackupDomainUrlBean.Domain>() : domains;
    }

    /**
     * 某个接口的备用域名（只含 scheme 与 host），用户类接口取 userlg，其余取 sdkapi；不会返回 null
     */
    public static List<String> getUrlList(String url) {
        List<String> urls = new ArrayList<>();
        boolean user = url != null && url.contains("/" + USER);
        for (BackupDomainUrlBean.Domain domain : backupDomains) {
            String backup = user ? domain.getUserlg() : domain.getSdkapi();
            if (backup != null && !backup.isEmpty()) {
                urls.add(backup);
            }
        }
        return urls;
    }

    public static String SIMULATOR() {
        return host() + "sdk/simulator_log";
    }

    // ---- 初始化与业务 ----
    public static String API_INIT_BEFORE() {
        return host() + "sdk/init_before";
    }

    public static String API_INIT() {
        return host() + "sdk/init";
    }

    public static String API_DOMAIN() {
        return host() + "sdk/domain";
    }

    public static String API_UPDATE() {
        return host() + "sdk/update";
    }

    public static String API_LOGIN_SWITCH() {
        return host() + "sdk/login_switch";
    }

    public static String API_PERSONAL_CENTER_CONFIG() {
        return host() + "sdk/personal_center_config";
    }

    public static String API_ANNOUNCEMENT_LIST() {
        return host() + "sdk/announcement_list";
    }

    public static String API_ANNOUNCEMENT_DIALOG() {
        return host() + "sdk/announcement_dialog";
    }

    public static String API_RECHARGE_RECORD() {
        return host() + "sdk/recharge_record";
    }

    public static String API_VIP_INFO() {
        return host() + "sdk/vip_info";
    }

    public static String API_VIP_RIGHTS() {
        return host() + "sdk/vip_rights";
    }

    public static String API_INSTALL() {
        return host() + "sdk/install";
    }

    public static String API_SIMULATOR() {
        return host() + "sdk/simulator";
    }

    public static String API_ROLE_REPORT() {
        return host() + "sdk/role_report";
    }

    public static String API_SEND_SMS_CODE() {
        return host() + "sdk/send_sms_code";
    }

    public static String API_CHECK_SMS_CODE() {
        return host() + "sdk/check_sms_code";
    }

    public static String API_CHECK_BIND_PHONE() {
        return host() + "sdk/check_bind_phone";
    }

    // ---- 账号 ----
    public static String API_FAST_REGISTER() {
        return host() + USER + "fast_register";
    }

    public static String API_REGISTER() {
        return host() + USER + "register";
    }

    public static String API_ACCOUNT_LOGIN() {
        return host() + USER + "login";
    }

    public static String API_PHONE_LOGIN() {
        return host() + USER + "phone_login";
    }

    public static String API_SEND_VERIFY_CODE_FOR_LOGIN() {
        return host() + USER + "send_login_code";
    }

    public static String API_WECHAT_LOGIN() {
        return host() + USER + "wechat_login";
    }

    public static String API_THIRD_LOGIN() {
        return host() + USER + "third_login";
    }

    public static String API_ONCE_LOGIN() {
        return host() + USER + "once_login";
    }

    public static String API_GET_LOGIN_INFO() {
        return host() + USER + "login_info";
    }

    public static String API_LOGIN_CONFIRM() {
        return host() + USER + "login_confirm";
    }

    public static String API_LOGIN_CONFIRM_LIANYUN() {
        return host() + USER + "login_confirm_channel";
    }

    public static String API_LOGIN_ERROR_GET_VERIFY_CODE() {
        return host() + USER + "login_error_code";
    }

    public static String API_ACCOUNT_FILTER() {
        return host() + USER + "account_filter";
    }

    public static String API_CHECK_ACCOUNT_HAS_PHONE() {
        return host() + USER + "check_phone";
    }

    public static String API_BIND_PHONE() {
        return host() + USER + "bind_phone";
    }

    public static String API_USER_FCM() {
        return host() + USER + "fcm";
    }

    public static String API_ACCOUNT_UPGRADE() {
        return host() + USER + "upgrade";
    }

    public static String API_MODIFY_PASSWORD() {
        return host() + USER + "modify_password";
    }

    public static String API_RESET_PASSWORD_SEND_CODE() {
        return host() + USER + "reset_password_code";
    }

    public static String API_RESET_PASSWORD_VERIFY_CODE() {
        return host() + USER + "reset_password_verify";
    }

    public static String API_RESET_PASSWORD() {
        return host() + USER + "reset_password";
    }

    public static String API_ACCOUNT_LOGOUT() {
        return host() + USER + "logout";
    }

    public static String API_DELETE_ACCOUNT() {
        return host() + USER + "delete";
    }

    public static String API_DELETE_ACCOUNT_V2() {
        return host() + USER + "delete_v2";
    }

    // ---- 订单与支付 ----
    public static String API_GET_ORDER() {
        return host() + "pay/order";
    }

    public static String API_GET_ORDER_BY_CHANNEL() {
        return host() + "pay/order_by_channel";
    }

    public static String API_PAY_SWITCH() {
        return host() + "pay/switch";
    }

    public static String API_WAP_PAYMENT() {
        return host() + "pay/wap";
    }

    public static String API_QUERY_ORDER() {
        return host() + "pay/query";
    }
}
