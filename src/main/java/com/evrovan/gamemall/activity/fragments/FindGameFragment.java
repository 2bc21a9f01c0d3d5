package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.SearchActivity;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;

import java.util.List;

/**
 * 找游戏: the header with the search button, the banner carousel (shown on the recommend page) and
 * a pager of four pages: 0 推荐, 1 排行, 2 分类, 3 专题.
 */
public class FindGameFragment extends TabPagerFragment implements View.OnClickListener {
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
	/**
	 * The banner carousel while this fragment's view exists, null otherwise.
	 */
	static ViewPager bannerPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.find_game_fragment, container, false);
		rootView.findViewById(R.id.find_game_search).setOnClickListener(this);
		findTabs(rootView, R.id.find_game_tab0, R.id.find_game_tab1, R.id.find_game_tab2,
				R.id.find_game_tab3);
		bannerPager = (ViewPager) rootView.findViewById(R.id.find_game_banner_pager);
		pager = (ViewPager) rootView.findViewById(R.id.find_game_pager);
		// Every page stays alive, so the ranking page's inner fragments keep their container.
		showPages(pager, new FindGamePagerAdapter(getActivity().getSupportFragmentManager()), this,
				initialPage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cleared so that the static fields keep no destroyed views, and so that showBanners and
		// the other readers see null.
		pager = null;
		bannerPager = null;
		super.onDestroyView();
	}

	/**
	 * Fills the banner carousel once, from the banners DataLoader has loaded.
	 */
	static void showBanners() {
		List banners = DataLoader.getInstance().getBanners();
		// The adapter check fills the carousel once per view. A missing or empty list leaves it
		// unset, so a later call can still fill it.
		if (bannerPager != null && bannerPager.getAdapter() == null && banners != null
				&& banners.size() > 0) {
			// The pager's context is taken to be the FragmentActivity that holds it.
			FragmentActivity activity = (FragmentActivity) bannerPager.getContext();
			bannerPager.setAdapter(new BannerPagerAdapter(activity.getSupportFragmentManager(),
					banners.size()));
			// A late fill follows the page already shown: visible only on page 0.
			bannerPager.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.find_game_search) {
			SearchActivity.start(getActivity());
		} else {
			// Every view except the search button must carry its page index as an Integer tag.
			pager.setCurrentItem((Integer) view.getTag());
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stored first, because showBanners reads currentPage when it fills late.
		currentPage = position;
		super.onPageSelected(position);
		// Until the banners are filled, their visibility is left to showBanners.
		if (bannerPager.getAdapter() != null) {
			bannerPager.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
