package com.eltator.utils.vo;

/**
 * 通用的单值回调
 */
public interface ITwCallback<T> {
    void onCallback(T t);
}
