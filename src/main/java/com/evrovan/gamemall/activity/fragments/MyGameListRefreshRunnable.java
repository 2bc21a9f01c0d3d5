/*
 * Applies a game list to a MyGameListFragment once ConfigManager has run the posted task.
 */
package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.GameListAdapter;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

import java.util.List;

/**
 * Sets the game list adapter the first time, then only tells it the list changed.
 */
class MyGameListRefreshRunnable implements Runnable {
	final MyGameListFragment fragment;
	private final List list;

	MyGameListRefreshRunnable(MyGameListFragment myGameListFragment, List games) {
		fragment = myGameListFragment;
		list = games;
	}

	@Override
	public void run() {
		// A fragment detached before the post ran has no activity to build the adapter from, so
		// the run does nothing.
		if (fragment.getActivity() == null) {
			return;
		}
		// Only the first run's list reaches the adapter. Later runs just ask it to redraw the list
		// it already holds.
		if (fragment.getListAdapter() == null) {
			fragment.setListAdapter(new GameListAdapter(fragment.getActivity().getLayoutInflater(),
					list, ImageLoaderHolder.getInstance().getImageLoader()));
		} else {
			((GameListAdapter) fragment.getListAdapter()).notifyDataSetChanged();
		}
	}
}
