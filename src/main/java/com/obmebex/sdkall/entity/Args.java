package com.obmebex.sdkall.entity;

/**
 * 登录校验参数（JSON 字符串）
 */
public class Args {
    public String args;
}
