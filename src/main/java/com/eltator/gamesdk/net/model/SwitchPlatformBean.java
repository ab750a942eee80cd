package com.eltator.gamesdk.net.model;

/**
 * 登录/支付切换开关
 */
public class SwitchPlatformBean extends BaseDataV2 {
}
