package com.evrovan.gamemall.activity.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.gamemall.R;

/**
 * 资讯与礼包: a pager of three pages: 0 礼包, 1 新闻, 2 攻略.
 */
public class GameNewsFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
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

	private TextView[] tabs;
	private ColorStateList selectedColor, unselectedColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.game_news_fragment, container, false);
		selectedColor = getResources().getColorStateList(R.color.top_tab_red);
		unselectedColor = getResources().getColorStateList(R.color.gray);
		tabs = new TextView[] { (TextView) rootView.findViewById(R.id.game_news_tab0),
				(TextView) rootView.findViewById(R.id.game_news_tab1),
				(TextView) rootView.findViewById(R.id.game_news_tab2) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
		}
		pager = (ViewPager) rootView.findViewById(R.id.game_news_pager);
		pager.setOffscreenPageLimit(tabs.length - 1);
		pager.setAdapter(new GameNewsPagerAdapter(getActivity().getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(initialPage);
		onPageSelected(initialPage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		pager = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		pager.setCurrentItem((Integer) view.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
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
