/*
 * Handles one page of the installed-game list request. On success it stores the page's items and
 * total, appends the items to the shown list, refreshes the adapter, advances the offset and hides
 * the loading view. A failure only shows the message.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.ListPage;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * 获取已安装游戏列表回调
 */
class InstalledGameCallback implements RequestCallback {
 
	InstalledGameCallback(InstalledGameListActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void onSuccess(int statusCode, String message, Object data) {
  	  	// Null data leaves the list, the total and the offset unchanged, but the loading view is
  	  	// still hidden.
  	  	if(data != null) {
   	  		ListPage page = (ListPage) data;
   	  		//取得每一页的 游戏列表，赋值给活动的 item
   	  		activity.items = page.getItems();
   	  		//取得 总页数
   	  		activity.total = page.getTotal();
   	  		//数据展示
   	  		activity.gameList.addAll(activity.items);
   	  		activity.adapter.notifyDataSetChanged();
   	  		// offset moves forward by one page size for the next request.
   	  		activity.offset= activity.offset +GameApplication.pageSize;
   	  	}
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, String message, Object data) {
    	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	final InstalledGameListActivity activity;
}
