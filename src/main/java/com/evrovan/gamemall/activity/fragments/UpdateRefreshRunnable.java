package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.GameUpdateAdapter;

/**
 * Runs on the handler's thread so notifyDataSetChanged touches the adapter on that thread. It
 * assumes showGames has already set a GameUpdateAdapter.
 */
class UpdateRefreshRunnable implements Runnable {
	final MyUpdateListFragment fragment;

	UpdateRefreshRunnable(MyUpdateListFragment updateListFragment) {
		super();
		fragment = updateListFragment;
	}

	@Override
	public void run() {
		((GameUpdateAdapter) fragment.getListAdapter()).notifyDataSetChanged();
	}

}
