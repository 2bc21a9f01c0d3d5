package com.evrovan.gamemall.activity.fragments;

/**
 * Shows the newest ranking (adapter type 2) in its TopListFragment, as TopHotDataCallback does.
 */
class TopNewDataCallback extends TopHotDataCallback {

	TopNewDataCallback(TopListFragment topListFragment) {
		// Only the adapter type differs from the hot ranking.
		super(topListFragment, 2);
	}
}
