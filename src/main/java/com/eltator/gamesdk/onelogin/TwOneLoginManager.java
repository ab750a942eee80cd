package com.eltator.gamesdk.onelogin;

/**
 * 本机号码一键登录的持有者: init() 之后 getHelper() 为运营商一键登录插件, 之前为什么都不做的默认实现
 */
public class TwOneLoginManager {
    private static final TwOneLoginManager INSTANCE = new TwOneLoginManager();
    private AbstractOneLoginHelper helper = new AbstractOneLoginHelper() {
    };

    public static TwOneLoginManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!(helper instanceof OneLoginSdkHelper)) {
            helper = new OneLoginSdkHelper();
        }
    }

    public AbstractOneLoginHelper getHelper() {
        return helper;
    }
}
