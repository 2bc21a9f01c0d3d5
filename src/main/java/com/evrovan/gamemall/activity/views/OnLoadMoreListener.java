package com.evrovan.gamemall.activity.views;

/**
 * Called by LoadMoreListView when the list nears its end and should load more rows.
 */
public interface OnLoadMoreListener {

    /**
     * Takes no arguments, so the listener itself has to track which rows come next.
     */
    public void onLoadMore();
}
