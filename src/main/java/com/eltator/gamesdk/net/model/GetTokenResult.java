package com.eltator.gamesdk.net.model;

/**
 * 登录确认结果
 */
public class GetTokenResult extends BaseDataV2 {
}
