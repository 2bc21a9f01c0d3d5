/*
 * One ranking list page. The ARG_PAGE argument picks the request: 1 sends the hot list request by
 * tag, and 2 sends the new list request by rank, each with its own data callback. The fragment
 * also watches its list's scrolling and asks the shared tab-bar listener to hide the tabs on
 * scrolling down and to show them on scrolling up.
 */
package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.widget.AbsListView;

import com.evrovan.gamemall.activity.view.adpater.TopListAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request2.GameRankListRequest;
import com.evrovan.gamemall.dataprovider.request2.GameTagListRequest;

/**
 * 排行榜列表
 */
public class TopListFragment extends BaseListFragment implements
	AbsListView.OnScrollListener {
    static final String TAG = TopListFragment.class.getSimpleName();

    public static TopListFragment newInstance(int page) {
	final Bundle args = new Bundle();
	args.putInt("ARG_PAGE", page);
	final TopListFragment fragment = new TopListFragment();
	fragment.setArguments(args);
	return fragment;
    }

    private int pageType;

    TopListAdapter tabAdapter;

    @Override
    public void loadData() {
	listView.setOnScrollListener(this);
	// A page type other than 1 or 2 sends no request.
	if (pageType == 1) {
	    new GameTagListRequest(new TopHotDataCallback(this)).send(0);
	}
	if (pageType == 2) {
	    new GameRankListRequest(new TopNewDataCallback(this)).send(0);
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	AppLog.debug(TAG, "onCreate");
	pageType = getArguments().getInt("ARG_PAGE");

    }

    private int lastFirstVisible;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {

	// Compared with the previous first visible row: 4 after 3 hides the tabs, 2 after 3 shows
	// them, and an equal index changes nothing.
	if (firstVisibleItem > lastFirstVisible) {
	    // tabBarListener is set by TopFragment and is assumed to be non-null while this list
	    // scrolls.
	    TopListAdapter.tabBarListener.onVisibilityChanged(false);
	}
	if (firstVisibleItem < lastFirstVisible) {
	    TopListAdapter.tabBarListener.onVisibilityChanged(true);
	}
	this.lastFirstVisible = firstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
