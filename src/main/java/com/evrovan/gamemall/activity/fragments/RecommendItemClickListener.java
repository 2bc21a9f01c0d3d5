/*
 * Handles taps on RecommendFragment's week-top grid. It reads the game from the adapter it was
 * given and reports the tap through PageViewTransaction under the tuijian page.
 */
package com.evrovan.gamemall.activity.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.gamemall.activity.view.adpater.SimpleGameListAdapter;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * A tap on a game of the week-top grid opens its detail page and is counted, 1-based.
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment fragment;
	private final SimpleGameListAdapter adapter;

	RecommendItemClickListener(RecommendFragment recommendFragment, SimpleGameListAdapter gridAdapter) {
		fragment = recommendFragment;
		adapter = gridAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The game comes from the given adapter, so the position must index that adapter directly.
		Game game = (Game) adapter.getItem(position);
		GameDetailActivity.startWithSource(fragment.getActivity(), game, "xq_tj_down");
		// Positions count from 0, so a tap on the third cell, position 2, is reported as
		// tj_bzph_click_3.
		new PageViewTransaction(null, fragment.getActivity(), "tuijian",
				"tj_bzph_click_" + (position + 1)).fetch();
	}
}
