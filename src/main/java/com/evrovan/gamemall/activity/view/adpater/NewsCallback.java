package com.evrovan.gamemall.activity.view.adpater;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.entity.GameListPage;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Appends each received page to the adapter's list and refreshes the total. A failure steps the
 * offset back, so the same page is asked for again when the last row is drawn.
 */
class NewsCallback implements RequestCallback{
    final NewsAdapter adapter;

	NewsCallback(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, String responseInfo, Object data) {
		adapter.loading = false;
		// Null data leaves both the list and the total unchanged. A page without items adds
		// nothing; one without a remaining count ends the paging.
		if(data != null){
			GameListPage page = (GameListPage)data;
			if(page.getNews() != null)
				adapter.news.addAll(page.getNews());
			adapter.total = page.getTotal() != null ? page.getTotal() : 0;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int errorcode, String responseInfo, Object data) {
		adapter.loading = false;
		adapter.offset -= GameApplication.pageSize;
	}
	
}
