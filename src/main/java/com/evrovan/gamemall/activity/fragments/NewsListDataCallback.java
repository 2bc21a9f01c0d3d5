package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.NewsAdapter;
import com.evrovan.gamemall.dataprovider.entity.GameListPage;

import java.util.ArrayList;

/**
 * Shows the first page of news in NewsListFragment. The adapter then loads the next pages itself.
 * A page without items gives an empty list; a page without a remaining count loads no more.
 */
class NewsListDataCallback extends PageDataCallback<NewsListFragment> {

	NewsListDataCallback(NewsListFragment newsListFragment) {
		super(newsListFragment);
	}

	@Override
	void showData(Object data) {
		GameListPage page = (GameListPage) data;
		// items, totalCount and offset are stored on the fragment and passed to the adapter, which
		// loads the later pages.
		fragment.items = page != null && page.getNews() != null ? page.getNews() : new ArrayList();
		// A null total becomes 0. For example, a page without a total gives an adapter that loads
		// nothing more.
		fragment.totalCount = page != null && page.getTotal() != null ? page.getTotal() : 0;
		fragment.listView.setAdapter(new NewsAdapter(fragment.getActivity(), fragment.inflater,
				fragment.items, fragment.totalCount, fragment.offset, true));
	}
}
