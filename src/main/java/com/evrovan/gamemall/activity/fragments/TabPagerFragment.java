package com.evrovan.gamemall.activity.fragments;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;

/**
 * A pager with a row of tabs above it, one per page; the tab of the page shown is red, the others gray.
 */
abstract class TabPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private TextView[] tabs;
	private ColorStateList selectedColor, unselectedColor;

	/**
	 * Finds the tabs, given in page order, and the colours that mark the selected one.
	 */
	TextView[] findTabs(View rootView, int... tabIds) {
		// findTabs must run before showPages, because showPages and onPageSelected both read tabs
		// and the two colours set here.
		selectedColor = getResources().getColorStateList(R.color.top_tab_red);
		unselectedColor = getResources().getColorStateList(R.color.gray);
		tabs = new TextView[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			tabs[i] = (TextView) rootView.findViewById(tabIds[i]);
		}
		return tabs;
	}

	/**
	 * Tags each tab with its page and hands its clicks to tabListener, then shows the adapter's
	 * pages in pager, all kept alive, starting at initialPage.
	 */
	void showPages(ViewPager pager, PagerAdapter adapter, View.OnClickListener tabListener,
			int initialPage) {
		for (int i = 0; i < tabs.length; i++) {
			// Each tab's tag is its page index, which tabListener can read to pick the page.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(tabListener);
		}
		// A limit of tabs.length - 1 keeps every page alive; with 3 tabs the limit is 2, so no
		// page is ever destroyed.
		pager.setOffscreenPageLimit(tabs.length - 1);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(initialPage);
		// Colours the tabs for initialPage directly rather than waiting for a page-change
		// callback.
		onPageSelected(initialPage);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? selectedColor : unselectedColor);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
