/*
 * Appends each fetched page of games to the list. It adds the page's items to the adapter's list
 * and stores the total for GameListLoadMoreListener. It then ends the list's load and advances the
 * offset by one page size.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.ListPage;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * The game list item callback after loaded games
 */
class GameListCallback implements RequestCallback {
    final GameListActivity listActivity;

    GameListCallback(GameListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        if (object != null) {
            ListPage listPage = (ListPage) object;
            listActivity.loadedItems = listPage.getItems();
            listActivity.total = listPage.getTotal();
            listActivity.adapterItems.addAll(listActivity.loadedItems);
            listActivity.adapter.notifyDataSetChanged();
            listActivity.listView.onLoadComplete();
            // The offset grows by the configured page size, not the count returned: with a page
            // size of 20, an offset of 40 becomes 60 even if fewer items came back.
            listActivity.offset += GameApplication.pageSize;
        }
        // The loading view is hidden even when the page is null.
        listActivity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        Toast.makeText(listActivity, msg, Toast.LENGTH_LONG)
                .show();
        listActivity.listView.onLoadComplete();
        listActivity.loadingView.setVisibility(View.GONE);
    }
}
