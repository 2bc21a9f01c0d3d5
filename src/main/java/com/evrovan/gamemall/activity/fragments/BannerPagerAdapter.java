package com.evrovan.gamemall.activity.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One BannerItemFragment for each banner DataLoader has loaded, in their order.
 */
class BannerPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Fixed when the adapter is built, so banners loaded later need a new adapter.
	 */
	private final int count;

	BannerPagerAdapter(FragmentManager fm, int bannerCount) {
		super(fm);
		count = bannerCount;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int i) {
		// Each page gets only its index and reads its banner from DataLoader.
		return BannerItemFragment.newInstance(i);
	}
}
