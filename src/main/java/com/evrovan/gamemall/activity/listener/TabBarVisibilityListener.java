package com.evrovan.gamemall.activity.listener;

/**
 * Activity状态响应接口.
 * 
 */
public interface TabBarVisibilityListener {
	/**
	 * Receives true when the shared tab bar should be shown, false when it should hide.
	 */
	void onVisibilityChanged(boolean visible);
}
