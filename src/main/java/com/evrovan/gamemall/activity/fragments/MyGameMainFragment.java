/*
 * Builds the me tab's two-page my-games pager. Each tab gets a TabClickListener carrying its page
 * index. Page changes go to TabPagerFragment's onPageSelected.
 */
package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.gamemall.R;

/**
 * The me tab's my-games pager: 0 my games (MyGameListFragment), 1 updates (MyUpdateListFragment),
 * each with its tab above.
 */
public class MyGameMainFragment extends TabPagerFragment {
	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.my_game_main_fragment, container, false);
		final TextView[] tabs = findTabs(rootView, R.id.my_game_tab0, R.id.my_game_tab1);
		tabs[0].setOnClickListener(new TabClickListener(this, 0));
		tabs[1].setOnClickListener(new TabClickListener(this, 1));
		pager = (ViewPager) rootView.findViewById(R.id.my_game_pager);
		// The pages are added to the activity's fragment manager, not a child manager of this
		// fragment.
		pager.setAdapter(new MyGamePagerAdapter(getActivity(), getActivity().getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
		// The listener is attached after the adapter, so this call marks page 0 as selected when
		// the view is built.
		onPageSelected(0);
		return rootView;
	}
}
