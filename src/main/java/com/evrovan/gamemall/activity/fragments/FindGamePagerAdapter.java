/*
 * Maps FindGameFragment's tab positions to new page fragments. The count of four matches the four
 * tabs that fragment finds.
 */
package com.evrovan.gamemall.activity.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of FindGameFragment: 0 recommend, 1 ranking, 2 categories, 3 topics.
 */
class FindGamePagerAdapter extends FragmentPagerAdapter {

	FindGamePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return new RecommendFragment();
		case 1:
			return new TopFragment();
		case 2:
			return new CategoryListFragment();
		// Position 3, and any position other than 0 to 2, gives the topics page.
		default:
			return new TopicFragment();
		}
	}
}
