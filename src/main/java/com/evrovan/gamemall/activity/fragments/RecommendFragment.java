/*
 * Builds the recommend page from DataLoader's cached data: a weekly top grid, up to three topic
 * tiles and a single-column recommend list. onCreateView finds the views and calls loadContent. If
 * the data isn't loaded yet, loadContent asks DataLoader to fetch with this fragment as the
 * listener; onComplete then reruns it, or onError shows the refresh page. The refresh page's
 * button hides that page, shows the loading page and retries. Topic tiles open a topic game list
 * and report a page-view event, and the time of each step is logged.
 */
package com.evrovan.gamemall.activity.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.SimpleGameListAdapter;
import com.evrovan.gamemall.activity.view.adpater.SingleColumnGameAdapter;
import com.evrovan.gamemall.activity.views.ScrollViewExtend;
import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.common.ListViewHeightUtil;
import com.evrovan.gamemall.common.RequestHelper;
import com.evrovan.gamemall.dataprovider.NetDataProvider;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.cache.RecommendDataListener;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 推荐列表
 *
 */
public class RecommendFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RecommendDataListener {
	final static String TAG = RecommendFragment.class.getSimpleName();
	private NetDataProvider netDataProvider = NetDataProvider.getInstance();
	private ConfigManager handler = ConfigManager.getInstance();
	private DataLoader dataLoader = DataLoader.getInstance();
	private RequestHelper statHelper = new RequestHelper();
	private GridView gridView;
	private ListView listView;

	NetworkImageView topicImage1, topicImage2, topicImage3;

	/**
	 * 
	 * 各加载阶段的时间点，用于日志输出
	 * 
	 */
	long createTime, gridShownTime, topListTime, listFetchTime, listShownTime,
			totalTime, reservedTime;

	private SingleColumnGameAdapter listAdapter;
	/**
	 * 标志位，避免重复创建listAdapter。
	 */
	boolean firstLoad = true;

	/**
	 * 未使用的占位列表。
	 */
	private List cachedItems = new ArrayList();
	/**
	 * 页面内容是否加载成功。
	 */
	boolean pageVisible = false;
	/**
	 * 隐藏加载页，成功时显示主内容，否则显示刷新页。
	 * 
	 * @param visible
	 */
	public void setLoadingState(boolean visible) {
		// Called with true at the end of loadContent and with false from onError. The loading page
		// is hidden in both cases, and only one of the two other pages is made visible.
		pageVisible = visible;
		loadingPage.setVisibility(View.GONE);
		if (pageVisible) {
			mainScroll.setVisibility(View.VISIBLE);
		} else {
			refreshPage.setVisibility(View.VISIBLE);
		}
	}

	public void loadContent() {
		// If the data isn't ready yet, the fragment registers as a listener and returns. onComplete
		// calls this method again later, and onError switches to the refresh page.
		if (!dataLoader.isLoaded()) {
			dataLoader.fetch(this);
			return;
		}
		// The banners came with the same data; FindGameFragment shows them in its carousel.
		handler.post(new BannerLoadRunnable());
		// A null grid list leaves the grid as inflated and sets no click listener on it.
		List gridGames = dataLoader.getWeekTop();
		if (gridGames != null) {
			SimpleGameListAdapter gridAdapter = new SimpleGameListAdapter(
					getActivity(), gridGames);
			gridView.setAdapter(gridAdapter);
			gridView.setVisibility(View.VISIBLE);
			gridShownTime = System.currentTimeMillis();
			Log.i(TAG, "we:" + gridShownTime);
			gridView.setOnItemClickListener(new RecommendItemClickListener(this,
					gridAdapter));
		}
		topListTime = System.currentTimeMillis();
		Log.i(TAG, "rts:" + topListTime);

		List<Topic> topics = dataLoader.getSubjects();
		// 最多展示三个专题
		if (topics != null) {
			// The loop stops at the end of the list or at index 3. With five topics i runs 0, 1,
			// 2; with two topics it runs 0 and 1. Each runnable gets its topic and that index.
			for (int i = 0; i < topics.size()&&i!=3; i++) {
				Topic topic = topics.get(i);

				handler.post(new RecommendLoadRunnable(this, topic, i));
			}
		}

		listFetchTime = System.currentTimeMillis();
		Log.i(TAG, "rt:" + listFetchTime);
		List listGames = dataLoader.getRecommends();
		// firstLoad stops a retry or a later onComplete from building a second list adapter for the
		// same view. The grid, by contrast, gets a new adapter on every call.
		if (listGames != null && firstLoad) {
			listAdapter = new SingleColumnGameAdapter(getActivity(), listGames);

			listView.setAdapter(listAdapter);
			listView.setVisibility(View.VISIBLE);
			ListViewHeightUtil.setListViewHeightBasedOnChildren(listView, true);
			firstLoad = false;
			listShownTime = System.currentTimeMillis();
			Log.i(TAG, "re:" + listShownTime);
		}

		totalTime = System.currentTimeMillis();
		Log.i(TAG, "e:" + totalTime);
		// Reached only when the data is loaded, so the main scroll is shown even if any of the
		// three lists was null.
		setLoadingState(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// The tile's tag must hold a Topic. It gives the destination and the event name,
		// tj_zt_click_ followed by the topic id.
		if (id == R.id.recommend_topic1_ll || id == R.id.recommend_topic2_ll
				|| id == R.id.recommend_topic3_ll) {
			Topic topic = (Topic) view.getTag();
			GameListActivity.startBySpecial(getActivity(), topic);
			final PageViewTransaction task = new PageViewTransaction(null,
					getActivity(), "tuijian", "tj_zt_click_" + topic.id);
			task.send(0);
		}
		// The refresh page's retry button. loadContent either shows the content at once or waits
		// on DataLoader again.
		if (id == R.id.guess) {
			Log.i(TAG, "refresh..");
			refreshPage.setVisibility(View.GONE);
			loadingPage.setVisibility(View.VISIBLE);
			loadContent();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView");
		createTime = System.currentTimeMillis();
		Log.i(TAG, "s:" + createTime);
		final View rootView = inflater.inflate(R.layout.recommend, container,
				false);

		mainScroll = (ScrollViewExtend) rootView
				.findViewById(R.id.recommend_main_scroll);
		refreshPage = rootView.findViewById(R.id.refresh_page);
		guessButton = (Button) refreshPage.findViewById(R.id.guess);
		guessButton.setOnClickListener(this);
		loadingPage = rootView.findViewById(R.id.page_loading);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		// With a transparent selector, pressed grid cells draw no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setFadingEdgeLength(0);

		topicLayout1 = (LinearLayout) rootView
				.findViewById(R.id.recommend_topic1_ll);
		topicLayout2 = (LinearLayout) rootView
				.findViewById(R.id.recommend_topic2_ll);
		topicLayout3 = (LinearLayout) rootView
				.findViewById(R.id.recommend_topic3_ll);

		topicImage1 = (NetworkImageView) rootView
				.findViewById(R.id.recommend_topic1);
		topicLayout1.setOnClickListener(this);
		topicImage2 = (NetworkImageView) rootView
				.findViewById(R.id.recommend_topic2);
		topicLayout2.setOnClickListener(this);
		topicImage3 = (NetworkImageView) rootView
				.findViewById(R.id.recommend_topic3);
		topicLayout3.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.recommend_list);
		topicContainer = (LinearLayout) rootView
				.findViewById(R.id.recommend_topic_ll);

		// Loading starts before the view is returned, so every view field above must be assigned
		// first. A new view has no list adapter yet.
		firstLoad = true;
		loadContent();

		return rootView;
	}

	/**
	 * Assigned in onCreateView. setLoadingState and onClick use these fields, so neither may run
	 * before the view has been created.
	 */
	private View mainScroll;
	private View refreshPage;
	private Button guessButton;
	private View loadingPage;

	LinearLayout topicLayout1, topicLayout2, topicLayout3, topicContainer;

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onComplete() {
		// Data that comes after the screen has closed finds no activity to show it in.
		if (isAdded()) {
			loadContent();
		}
	}

	@Override
	public void onError() {
		// Shows the refresh page, whose guess button retries the load.
		setLoadingState(false);
	}
}
