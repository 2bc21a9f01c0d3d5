/*
 * Maps GameNewsFragment's three tab positions to new gift, news and guide fragments, built when
 * the pager asks for each.
 */
package com.evrovan.gamemall.activity.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of GameNewsFragment: 0 gifts, 1 news, 2 guides.
 */
class GameNewsPagerAdapter extends FragmentPagerAdapter {

	GameNewsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return new GiftListFragment();
		case 1:
			return new NewsListFragment();
		// Position 2, and any position beyond 1, gives the guides page.
		default:
			return new RaiderListFragment();
		}
	}
}
