package com.eltator.gamesdk.net.model;

/**
 * 旧接口返回数据的基类
 */
public class BaseData {
}
