package com.eltator.ui;

/**
 * 自动登录提示条的回调: 倒计时结束用保存的账号登录, 点"切换账号"重新选择
 */
public interface AutoLoginListener {
    void onUseSavedAccount();

    void onSwitchAccount();
}
