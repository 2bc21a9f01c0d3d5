package com.evrovan.gamemall.activity.fragments;

import android.view.View;

import com.evrovan.gamemall.activity.view.adpater.GiftsListAdapter;
import com.evrovan.gamemall.activity.view.adpater.InstalledGiftsAdapter;
import com.evrovan.gamemall.common.ListViewHeightUtil;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the gift page: every pack in the newest list (mode 2), and for each game the store knows
 * is installed (InstalledAppManager's added and updatable games) its first pack with the count.
 * No packs arrive as null and leave both lists empty.
 */
class GiftPackDataCallback extends PageDataCallback<GiftListFragment> {

	GiftPackDataCallback(GiftListFragment giftListFragment) {
		super(giftListFragment);
	}

	@Override
	void showData(Object data) {
		GameGroups groups = (GameGroups) data;
		List gifts = groups != null ? groups.getGroups() : null;
		if (gifts == null) {
			// An empty list still sets an adapter, so a reload that brings nothing clears the
			// earlier packs.
			gifts = new ArrayList();
		}
		GiftsListAdapter giftsAdapter = new GiftsListAdapter(fragment.getActivity(), gifts);
		giftsAdapter.setMode(2);
		fragment.newGiftsList.setAdapter(giftsAdapter);
		// Sized after the adapter is set, since the height comes from the adapter's rows.
		ListViewHeightUtil.setListViewHeightBasedOnChildren(fragment.newGiftsList);

		// Copied, so adding the updatable games leaves the manager's list unchanged.
		List installedGames = new ArrayList(InstalledAppManager.getInstance().getAddedGames());
		installedGames.addAll(InstalledAppManager.getInstance().getUpdatableGames());
		// Without groups, no installed packs are shown.
		List installedGifts = groups != null ? groups.groupGames(installedGames) : null;
		if (installedGifts != null && installedGifts.size() > 0) {
			fragment.installedGiftsList.setAdapter(new InstalledGiftsAdapter(fragment.getActivity(),
					installedGifts, groups));
			ListViewHeightUtil.setListViewHeightBasedOnChildren(fragment.installedGiftsList);
			// The title and its list are always shown or hidden together.
			fragment.installedTitle.setVisibility(View.VISIBLE);
			fragment.installedGiftsList.setVisibility(View.VISIBLE);
		} else {
			fragment.installedTitle.setVisibility(View.GONE);
			fragment.installedGiftsList.setVisibility(View.GONE);
		}
	}
}
