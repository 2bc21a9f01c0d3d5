package com.evrovan.gamemall.activity.view.adpater;

import com.evrovan.gamemall.dataprovider.entity.GameListPage;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Appends each received page to the adapter's list and refreshes the total. A failure is ignored.
 */
class NewsCallback implements RequestCallback{
    final NewsAdapter adapter;

	NewsCallback(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, String responseInfo, Object data) {
		// Null data leaves both the list and the total unchanged.
		if(data != null){
			GameListPage tempgamelist = (GameListPage)data;
			adapter.news.addAll(tempgamelist.getGames());
			adapter.total = tempgamelist.getTotal();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int errorcode, String responseInfo, Object data) {
		
	}
	
}
