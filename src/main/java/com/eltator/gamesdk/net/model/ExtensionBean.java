package com.eltator.gamesdk.net.model;

/**
 * SDK 给游戏的扩展数据 (TwSDKCallBack.onExtension)
 */
public class ExtensionBean {
}
