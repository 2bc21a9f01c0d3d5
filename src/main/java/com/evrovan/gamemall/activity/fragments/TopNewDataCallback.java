package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.TopListAdapter;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

/**
 * Shows the newest ranking (adapter type 2) in its TopListFragment. An empty ranking arrives as null
 * and leaves the list without an adapter.
 */
class TopNewDataCallback implements RequestCallback {
	final TopListFragment fragment;

	TopNewDataCallback(TopListFragment topListFragment) {
		fragment = topListFragment;
	}

	@Override
	public void onSuccess(int code, String message, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		List games = (List) data;
		if (games != null) {
			fragment.tabAdapter = new TopListAdapter(fragment.getActivity(), games, 2);
			fragment.listView.setAdapter(fragment.tabAdapter);
		}
		fragment.setLoadingState(true);
	}

	@Override
	public void onFailure(int errorCode, String errMsg, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.setLoadingState(false);
	}
}
