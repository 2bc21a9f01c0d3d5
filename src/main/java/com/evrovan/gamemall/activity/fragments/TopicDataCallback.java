package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.TopicAdapter;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

/**
 * Fills TopicFragment's grid with the topic list (Category2 items). An empty list arrives as null
 * and leaves the grid without an adapter.
 */
class TopicDataCallback implements RequestCallback {
	final TopicFragment fragment;

	TopicDataCallback(TopicFragment topicFragment) {
		fragment = topicFragment;
	}

	@Override
	public void onSuccess(int code, String message, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.topics = (List) data;
		if (fragment.topics != null) {
			fragment.gridView.setAdapter(new TopicAdapter(fragment.getActivity(), fragment.topics));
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
