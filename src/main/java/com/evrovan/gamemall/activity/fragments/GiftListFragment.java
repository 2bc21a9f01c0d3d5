package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.request2.GiftPackTransaction;

/**
 * 礼包: the newest gift packs, then the packs of the games installed here, both from
 * GiftPackTransaction. Loading and refresh pages as in LoadingPageFragment.
 */
public class GiftListFragment extends LoadingPageFragment {
	ListView newGiftsList;
	ListView installedGiftsList;
	View installedTitle;

	public GiftListFragment() {
		// gift_list_content is what shows after loading. Both lists and the installed title must
		// be inside this layout.
		super(R.layout.gift_list_fragment, R.id.gift_list_content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The super call inflates the layout and finds the loading views, so the lists are found
		// after it.
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);
		newGiftsList = (ListView) rootView.findViewById(R.id.gift_new_list);
		installedTitle = rootView.findViewById(R.id.gift_installed_title);
		installedGiftsList = (ListView) rootView.findViewById(R.id.gift_installed_list);
		return rootView;
	}

	@Override
	public void loadData() {
		// GiftPackDataCallback fills both lists, then shows the content.
		new GiftPackTransaction(new GiftPackDataCallback(this)).fetch();
	}
}
