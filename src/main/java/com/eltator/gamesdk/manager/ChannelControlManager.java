package com.eltator.gamesdk.manager;

import com.eltator.game.sdk.connect.TwConnectSDK;

/**
 * 渠道控制: 是否自有渠道 (见 TwConnectSDK.isEltator)
 */
public class ChannelControlManager {

    public static boolean isEltator() {
        return TwConnectSDK.isEltator();
    }

    /**
     * 自有渠道配置为 1
     */
    public static int getChannleConfigured() {
        return isEltator() ? 1 : 0;
    }
}
