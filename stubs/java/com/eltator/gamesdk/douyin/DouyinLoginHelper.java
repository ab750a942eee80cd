// Stand-in for the Tw Douyin (抖音) login plug-in that the login pages load through the meta-data tw_third_login_douyin.
// Douyin is not installed here: a login is refused (not signed in) unless a test or script has called signIn, which
// stands for the player authorising the game in Douyin. The authorisation code then goes to the Tw backend's
// third-party login (mtype douyin, which reads the openid from it); the account it answers with completes the login.
package com.eltator.gamesdk.douyin;

import android.content.Context;

import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;

import java.util.HashMap;

public class DouyinLoginHelper extends AbstractThirdLoginHelper {
    private static String openId;

    /** The player authorises the game in Douyin as this user; null signs out. */
    public static void signIn(String openid) {
        openId = openid;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(final Context context) {
        if (openId == null) {
            ToastUtils.toastShow(context, "抖音未登录，授权已取消");
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("code", "douyincode-" + openId);
        AccessRepository.provide().thirdLogin("douyin", data, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                SDKPlugin.getInstance().thirdSDKLoginSuccessHandle(bean, "douyin");
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params, String requestId) {
                ToastUtils.toastShow(context, "抖音登录失败：" + code + " " + msg);
            }
        });
    }
}
