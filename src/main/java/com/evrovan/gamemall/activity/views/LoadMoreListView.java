/*
 * Extends ListView with a footer holding a progress bar, and asks a registered OnLoadMoreListener
 * for more data as the user scrolls near the end. The view listens to its own scroll events and
 * forwards them to any listener set by callers. onScroll decides when to load, and
 * onScrollStateChanged records whether a scroll is in progress.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.AppLog;

/*
 * 滚动事件onScroll与onScrollStateChanged
 * OnScrollListener.onScroll()方法在滑动过程中会频繁地执行，
 * 这样很容易导致频繁请求网络或计算，从而使程序越来越卡;OnScrollListener.onScrollStateChanged() 主要是用来对滑动状态的变化进行监听。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Set when a request starts and cleared only by onLoadComplete; while set, onScroll starts no
	 * further loads.
	 */
	private boolean loading = false;
	private RelativeLayout footerView;
	private OnLoadMoreListener loadMoreListener;

	private ProgressBar progressBar;
	private LayoutInflater inflater;
	private OnScrollListener userScrollListener;
	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, so layout-driven onScroll calls before any scroll
	 * cannot start a load.
	 */
	private int scrollState;

	public LoadMoreListView(Context context) {
		super(context);
		initialize(context);
	}

	public LoadMoreListView(Context context, AttributeSet set) {
		super(context, set);
		initialize(context);
	}

	public LoadMoreListView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (RelativeLayout) inflater.inflate(R.layout.load_more_footer, this, false);
		progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);

		addFooterView(this.footerView, null, true);
		// Registers through super because the override below only stores the caller's listener.
		super.setOnScrollListener(this);

	}

	public void loadMore() {
		AppLog.debug("LoadMoreListView", "onLoadMore");
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * The owner must call this after each load, or onScroll never loads again.
	 */
	public void onLoadComplete() {
		loading = false;
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 1、firstVisibleItem：表示在当前屏幕显示的第一个listItem在整个listView里面的顺序（从0开始算）<br>
	 * 2、visibleItemCount：表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数；<br>
	 * 3、totalItemCount：表示该ListView的ListItem总数;<br>
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (loadMoreListener != null) {
			// Every item, footer included, fits on screen, so there is nothing to page toward.
			if (visibleItemCount == totalItemCount) {
				progressBar.setVisibility(View.GONE);
			} else {
				boolean loadMore = false;
				// Within five items of the end counts as near; with 30 items, first visible 20 and
				// 6 visible, 26 >= 25, so a load is due.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount - 5) ? true : false) {
					loadMore = true;
				}
				// 接近底部且列表仍在滚动时自动加载
				if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
					progressBar.setVisibility(View.VISIBLE);
					loading = true;
					loadMore();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	// Set your own onScrollListener
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;

	}
}
