/*
 * App build states; only DEBUG makes AppUtils.isDebug true.
 */
package com.eltator.utils;

/**
 * app状态
 */

public enum DevState {
    DEBUG,
    PROFILE,
    RELEASE,
}
