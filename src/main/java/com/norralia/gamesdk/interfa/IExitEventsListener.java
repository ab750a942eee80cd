package com.norralia.gamesdk.interfa;

/**
 * 退出游戏回调
 */
public interface IExitEventsListener {
	void onExitEventDispatch();
}
