/*
 * Ranking screen with two tabs, hot and new, each a TopListFragment held by the activity's
 * fragment manager in the frame under the tag hot or new. onViewCreated reuses tagged fragments or
 * adds the missing ones, and installs a TopVisibilityCallback as TopListAdapter's shared listener,
 * through which the lists show or hide the tab bar while scrolling. selectTab hides one list,
 * shows the other, restyles both tabs and reports a page-view event. currentTab (1 for hot, 2 for
 * new) makes a repeat click on the current tab do nothing.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.TopListAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/** 排行页面* */
public class TopFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = TopFragment.class.getSimpleName();

    private FrameLayout frameLayout;

    private LinearLayout tabLayout;
    private TextView hotTab, newTab;

    // 最热和最新两个列表页
    Fragment hotFragment, newFragment;

    /**
     * Stays 0 when both fragments were found by tag, so the first click on either tab runs.
     */
    int currentTab;

    ColorStateList selectedColor, unselectedColor;

    public void selectTab(int id) {
	if (R.id.top_tab_hot == id && currentTab != 1) {
	    // The other list is hidden only if it is in the manager.
	    if (newFragment.isAdded()) {
		getActivity().getSupportFragmentManager().beginTransaction().hide(newFragment)
			.commitAllowingStateLoss();
	    }
	    // Shown only if it is hidden. On the first switch to hot, hot was never hidden, so only
	    // the hide is committed.
	    if (hotFragment.isHidden()) {

		getActivity().getSupportFragmentManager().beginTransaction().show(hotFragment)
			.commitAllowingStateLoss();
	    }
	    hotTab.setTextColor(selectedColor);
	    hotTab.setBackgroundResource(R.drawable.top_tab_s);
	    newTab.setTextColor(unselectedColor);
	    // The transparent background clears the selected-tab drawable from the other tab; the
	    // green channel has no effect at alpha 0.
	    newTab.setBackgroundColor(Color.argb(0, 0, 255, 0));
	    currentTab = 1;
	    final PageViewTransaction task = new PageViewTransaction(null,
		    getActivity(), "paihang", "ph_zr_uv");
	    task.fetch();
	}
	// Example: with currentTab 1 a hot click is skipped, and a new click runs this block and sets
	// currentTab to 2.
	if (R.id.top_tab_new == id && currentTab != 2) {
	    if (hotFragment.isAdded()) {
		getActivity().getSupportFragmentManager().beginTransaction().hide(hotFragment)
			.commitAllowingStateLoss();
	    }
	    if (newFragment.isHidden()) {
		getActivity().getSupportFragmentManager().beginTransaction().show(newFragment)
			.commitAllowingStateLoss();
	    }
	    currentTab = 2;
	    newTab.setTextColor(selectedColor);
	    newTab.setBackgroundResource(R.drawable.top_tab_s);
	    hotTab.setTextColor(unselectedColor);
	    hotTab.setBackgroundColor(Color.argb(0, 0, 255, 0));
	    final PageViewTransaction task = new PageViewTransaction(null,
		    getActivity(), "paihang", "ph_zx_uv");
	    task.fetch();
	}

    }

    public void setTabLayoutVisible(boolean visible) {
	if (visible) {
	    // Visibility is checked first so that repeated scroll events don't restart the animation.
	    if (tabLayout.getVisibility() != View.VISIBLE) {
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
			R.anim.top_tab_appear));
	    }
	} else {
	    if (tabLayout.getVisibility() != View.GONE) {
		tabLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
			R.anim.top_tab_disappear));
		tabLayout.setVisibility(View.GONE);
	    }
	}

    }

    @Override
    public void onClick(View view) {

	selectTab(view.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	AppLog.debug(TAG, "onCreate...");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	AppLog.debug(TAG, "onCreateView...");
	final View rootView = inflater.inflate(R.layout.top, container, false);

	return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	frameLayout = (FrameLayout) view.findViewById(R.id.myframe);

	tabLayout = (LinearLayout) view.findViewById(R.id.top_tab_layout);
	hotTab = (TextView) view.findViewById(R.id.top_tab_hot);
	newTab = (TextView) view.findViewById(R.id.top_tab_new);
	hotTab.setOnClickListener(this);
	newTab.setOnClickListener(this);

	// After re-creation the manager may still hold the tagged fragments. They are looked up before
	// anything is added, because adding again would put a second copy in the frame.
	hotFragment = getActivity().getSupportFragmentManager().findFragmentByTag("hot");
	newFragment = getActivity().getSupportFragmentManager().findFragmentByTag("new");

	// This is a static field, so the TopFragment whose view was created last receives the
	// visibility changes from every TopListFragment.
	TopListAdapter.tabBarListener = new TopVisibilityCallback(this);
	// New is added before hot, so on a first run currentTab ends at 1, on the hot tab.
	if (newFragment == null) {
	    final FragmentTransaction fBeginTransaction = getActivity()
		    .getSupportFragmentManager().beginTransaction();
	    newFragment = TopListFragment.newInstance(2);
	    fBeginTransaction.add(R.id.myframe, newFragment, "new");
	    // commitAllowingStateLoss lets the add go through even after the activity's state has been
	    // saved; such a change can be lost on restore.
	    fBeginTransaction.commitAllowingStateLoss();
	    currentTab = 2;
	}
	if (hotFragment == null) {
	    final FragmentTransaction fBeginTransaction = getActivity()
		    .getSupportFragmentManager().beginTransaction();
	    hotFragment = TopListFragment.newInstance(1);
	    fBeginTransaction.add(R.id.myframe, hotFragment, "hot");
	    fBeginTransaction.commitAllowingStateLoss();
	    currentTab = 1;
	}
	// Both colors that selectTab uses are loaded here.
	selectedColor = this.getResources().getColorStateList(R.color.top_tab_red);
	unselectedColor = this.getResources().getColorStateList(R.color.gray);

    }
}
