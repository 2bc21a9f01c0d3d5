package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.TopListAdapter;

import java.util.List;

/**
 * Shows the hot ranking (adapter type 1) in its TopListFragment. An empty ranking arrives as null
 * and leaves the list without an adapter.
 */
class TopHotDataCallback extends PageDataCallback<TopListFragment> {
	private final int adapterType;

	TopHotDataCallback(TopListFragment topListFragment) {
		// Type 1 is the hot ranking; TopNewDataCallback passes 2.
		this(topListFragment, 1);
	}

	TopHotDataCallback(TopListFragment topListFragment, int adapterType) {
		super(topListFragment);
		this.adapterType = adapterType;
	}

	@Override
	void showData(Object data) {
		List games = (List) data;
		// On null, any adapter already on the list and tabAdapter stay unchanged.
		if (games != null) {
			fragment.tabAdapter = new TopListAdapter(fragment.getActivity(), games, adapterType);
			fragment.listView.setAdapter(fragment.tabAdapter);
		}
	}
}
