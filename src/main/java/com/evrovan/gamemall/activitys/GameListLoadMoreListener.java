/*
 * When the list asks for more, requests the next page of the category's games at the activity's
 * current offset. The result goes through the activity's categoryListener. When total is zero or
 * less, it just ends the load.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.views.OnLoadMoreListener;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request2.GameListTask;

/**
 * The load more listener of list view
 */
class GameListLoadMoreListener implements OnLoadMoreListener {
    final GameListActivity listActivity;
    private final String categoryId;

    GameListLoadMoreListener(GameListActivity listActivity, String categoryId) {
        this.listActivity = listActivity;
        this.categoryId = categoryId;
    }

    @Override
    public void onLoadMore() {
        // total is whatever the last page reported, so a response with total 0 stops all further
        // paging.
        if (listActivity.total > 0) {
            GameListTask request = new GameListTask(listActivity.categoryListener, categoryId, listActivity.offset);
            request.send(0);
        } else {
            listActivity.listView.onLoadComplete();
            AppLog.debug(listActivity.tag, "OnLoadMore remains:" + listActivity.total);
        }
    }
}
