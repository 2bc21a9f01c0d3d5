/*
 * Pager adapter for the two pages of the my-games screen: page 0 lists the games and page 1 the
 * pending updates, and each page gets its own index as its argument.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

	class MyGamePagerAdapter extends FragmentPagerAdapter {

		public MyGamePagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
			case 0:
				fragment = MyGameListFragment.newInstance(i);
				break;
			case 1:
				fragment = MyUpdateListFragment.newInstance(i);
				break;
			}
			// Only 0 and 1 are asked for, since getCount is 2; any other index would give null.
			return fragment;
		}
	}
