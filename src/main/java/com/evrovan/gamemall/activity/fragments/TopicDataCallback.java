package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.TopicAdapter;

import java.util.List;

/**
 * Fills TopicFragment's grid with the topic list (Topic items). An empty list arrives as null
 * and leaves the grid without an adapter.
 */
class TopicDataCallback extends PageDataCallback<TopicFragment> {

	TopicDataCallback(TopicFragment topicFragment) {
		super(topicFragment);
	}

	@Override
	void showData(Object data) {
		// Assigned even when null, so fragment.topics is null after an empty response.
		fragment.topics = (List) data;
		if (fragment.topics != null) {
			fragment.gridView.setAdapter(new TopicAdapter(fragment.getActivity(), fragment.topics));
		}
	}
}
