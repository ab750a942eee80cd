// Stand-in for the Tw WeChat login plug-in that the login pages load through the meta-data tw_third_login_wechat.
// WeChat is not installed here: a login is refused (not signed in) unless a test or script has called signIn, which
// stands for the player authorising the game in WeChat. The authorisation code then goes to the Tw backend's WeChat
// login (which reads the openid from it); the account it answers with completes the SDK's login.
package com.eltator.gamesdk.wechat;

import android.content.Context;

import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public class WeChatLoginHelper extends AbstractThirdLoginHelper {
    static final String APP_ID = "wx-standin-1001";
    private static String openId;

    /** The player authorises the game in WeChat as this user; null signs out. */
    public static void signIn(String openid) {
        openId = openid;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(final Context context) {
        if (openId == null) {
            ToastUtils.toastShow(context, "微信未登录，授权已取消");
            return;
        }
        AccessRepository.provide().weChatLogin(APP_ID, "wxcode-" + openId, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                SDKPlugin.getInstance().thirdSDKLoginSuccessHandle(bean, "wechat");
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params, String requestId) {
                ToastUtils.toastShow(context, "微信登录失败：" + code + " " + msg);
            }
        });
    }
}
