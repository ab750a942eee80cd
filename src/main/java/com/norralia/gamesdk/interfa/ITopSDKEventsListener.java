package com.norralia.gamesdk.interfa;

import android.content.Intent;

/**
 * 平台事件回调（登录成功时 data 带 extra "user"）
 */
public interface ITopSDKEventsListener {
	void onEventDispatch(int event, Intent data);
}
