package com.eltator.gamesdk.net.model;

/**
 * 云盒标识上报结果
 */
public class BoxSymbolBean extends BaseDataV2 {
}
