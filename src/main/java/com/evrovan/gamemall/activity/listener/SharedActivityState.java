package com.evrovan.gamemall.activity.listener;

/**
 * Activity状态响应接口.
 * 
 */
public interface SharedActivityState {
	/**
	 * Receives true when the activity is in landscape orientation.
	 */
	void onStateChanged(boolean isLandscape);
}
