package com.obmebex.sdkall.listener;

/**
 * 游戏转速监听器
 */

public interface SpeedListener {
    /**
     * 游戏转动的速度
     */
    void onGameSpeed(int speed);
}
