package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.request2.GiftPackTransaction;

/**
 * 礼包: the newest gift packs, then the packs of the games installed here, both from
 * GiftPackTransaction. Loading and refresh pages as in RecommendFragment.
 */
public class GiftListFragment extends Fragment implements View.OnClickListener {
	ListView newGiftsList;
	ListView installedGiftsList;
	View installedTitle;
	private View contentView;
	private View loadingPage;
	private View refreshPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.gift_list_fragment, container, false);
		contentView = rootView.findViewById(R.id.gift_list_content);
		newGiftsList = (ListView) rootView.findViewById(R.id.gift_new_list);
		installedTitle = rootView.findViewById(R.id.gift_installed_title);
		installedGiftsList = (ListView) rootView.findViewById(R.id.gift_installed_list);
		loadingPage = rootView.findViewById(R.id.page_loading);
		refreshPage = rootView.findViewById(R.id.refresh_page);
		((Button) refreshPage.findViewById(R.id.guess)).setOnClickListener(this);
		loadData();
		return rootView;
	}

	void loadData() {
		new GiftPackTransaction(new GiftPackDataCallback(this)).fetch();
	}

	/**
	 * Hides the loading page, then shows the lists when loaded is true, the refresh page otherwise.
	 */
	void setLoadingState(boolean loaded) {
		loadingPage.setVisibility(View.GONE);
		if (loaded) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			refreshPage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.guess) {
			refreshPage.setVisibility(View.GONE);
			loadingPage.setVisibility(View.VISIBLE);
			loadData();
		}
	}
}
