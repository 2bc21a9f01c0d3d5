package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.listener.TabBarVisibilityListener;

/**
 * Lets the ranking lists show or hide the tab bar of the TopFragment that holds them.
 */
class TopVisibilityCallback implements TabBarVisibilityListener {
	final TopFragment fragment;

	TopVisibilityCallback(TopFragment topFragment) {
		fragment = topFragment;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Passes the flag on unchanged: true shows the tab bar, false hides it.
		fragment.setTabLayoutVisible(visible);
	}
}
