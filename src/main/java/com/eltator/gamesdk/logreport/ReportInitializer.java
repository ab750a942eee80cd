package com.eltator.gamesdk.logreport;

import android.app.Application;

import com.eltator.gamesdk.core.SdkBuildConfig;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.landebex.boom.Boom;

import org.renreria.crash.CrashConfig;
import org.renreria.crash.ZDCrash;

/**
 * SDK 启动时接入 Boom 事件日志和崩溃上报。服务地址取 meta-data：
 * ELTATOR_BOOM_HOST（Boom 的 host，接口路径以 / 开头）、ELTATOR_CRASH_HOST（以 / 结尾）
 */
public class ReportInitializer {
    private static final int PLATFORM_ANDROID = 1;
    private static final int CRASH_SLEEP_SECOND = 2;

    public static void init(Application app) {
        Boom.setHost(TWHttpUtils.getStringFromMateData(app, "ELTATOR_BOOM_HOST"));
        Boom.init(app, new BoomHttpRequest());
        ZDCrash.getInstance().init(app, new CrashConfig(TwBaseInfo.gAppId, TwBaseInfo.gChannelId,
                TWHttpUtils.getStringFromMateData(app, "ELTATOR_CRASH_HOST"), CRASH_SLEEP_SECOND,
                SdkBuildConfig.VERSION_NAME, PLATFORM_ANDROID, TwBaseInfo.gOAId));
    }
}
