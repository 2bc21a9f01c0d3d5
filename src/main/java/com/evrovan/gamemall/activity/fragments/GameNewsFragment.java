package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gamemall.R;

/**
 * 资讯与礼包: a pager of three pages: 0 礼包, 1 新闻, 2 攻略.
 */
public class GameNewsFragment extends TabPagerFragment implements View.OnClickListener {
	/**
	 * The page pager while this fragment's view exists, null otherwise.
	 */
	public static ViewPager pager;
	/**
	 * The page shown when the pager is built; set before this fragment exists.
	 */
	public static int initialPage;
	/**
	 * The page shown now.
	 */
	public static int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.game_news_fragment, container, false);
		// Three tabs, matching GameNewsPagerAdapter's three pages.
		findTabs(rootView, R.id.game_news_tab0, R.id.game_news_tab1, R.id.game_news_tab2);
		pager = (ViewPager) rootView.findViewById(R.id.game_news_pager);
		showPages(pager, new GameNewsPagerAdapter(getActivity().getSupportFragmentManager()), this,
				initialPage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cleared so that the static field keeps no destroyed view.
		pager = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		// Each tab's tag must be its page index as an Integer.
		pager.setCurrentItem((Integer) view.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before the super call, so readers see the new page at once.
		currentPage = position;
		super.onPageSelected(position);
	}
}
