package com.obmebex.sdkall.interfaces;

/**
 * 与自有 SDK 的 JSON 解析基类相同
 */
public abstract class JsonParseInterface extends com.norralia.gamesdk.interfa.JsonParseInterface {
}
