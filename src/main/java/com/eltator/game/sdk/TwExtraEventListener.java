/*
 * Declares a callback that receives a named event plus a Bundle payload.
 */
package com.eltator.game.sdk;

import android.os.Bundle;

/**
 * 事件监听回调
 */
public interface TwExtraEventListener {
    void onEvent(String event, Bundle bundle);
}
