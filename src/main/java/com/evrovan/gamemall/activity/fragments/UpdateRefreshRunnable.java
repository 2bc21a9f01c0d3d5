package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.GameUpdateAdapter;

/**
 * Runs on the handler's thread so notifyDataSetChanged touches the adapter on that thread. Before
 * showGames has set the GameUpdateAdapter there is nothing to refresh.
 */
class UpdateRefreshRunnable implements Runnable {
	final MyUpdateListFragment fragment;

	UpdateRefreshRunnable(MyUpdateListFragment updateListFragment) {
		super();
		fragment = updateListFragment;
	}

	@Override
	public void run() {
		if (fragment.getListAdapter() != null)
			((GameUpdateAdapter) fragment.getListAdapter()).notifyDataSetChanged();
	}

}
