/*
 * Shows a topic in one of the recommend fragment's three topic slots by setting the slot's image
 * and tag, then makes the slot and its container visible. The fragment's slot views are read only
 * when run() executes, so they must already exist by then.
 */
package com.evrovan.gamemall.activity.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.entity.Topic;

/**
 * Shows one topic in the recommend page's topic slot (0 to 2): its image, and the topic as the
 * slot's tag, which RecommendFragment.onClick reads.
 */
class RecommendLoadRunnable implements Runnable {
	final RecommendFragment fragment;
	private final Topic topic;
	private final int slot;

	RecommendLoadRunnable(RecommendFragment recommendFragment, Topic topic, int index) {
		fragment = recommendFragment;
		this.topic = topic;
		slot = index;
	}

	@Override
	public void run() {
		NetworkImageView image;
		LinearLayout layout;
		// Any slot other than 0 or 1, including a value out of range, falls to the third slot.
		if (slot == 0) {
			image = fragment.topicImage1;
			layout = fragment.topicLayout1;
		} else if (slot == 1) {
			image = fragment.topicImage2;
			layout = fragment.topicLayout2;
		} else {
			image = fragment.topicImage3;
			layout = fragment.topicLayout3;
		}
		// With a URL, the default icon is the placeholder until the network image arrives. Without
		// one, the default icon is set directly.
		if (topic.imageUrl != null) {
			image.setDefaultImageResId(R.drawable.default_grid_icon);
			image.setImageUrl(topic.imageUrl, ImageLoaderHolder.getInstance().getImageLoader());
		} else {
			image.setImageResource(R.drawable.default_grid_icon);
		}
		layout.setTag(topic);
		layout.setVisibility(View.VISIBLE);
		// The container is shown once any slot is filled. Slots that get no topic keep whatever
		// visibility they had.
		fragment.topicContainer.setVisibility(View.VISIBLE);
	}
}
