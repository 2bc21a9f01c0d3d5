package com.evrovan.gamemall.activity.views;

/**
 * Callback for a view asking its owner to reload.
 */
public interface ViewRefreshListener {
    public void onRefresh();
}
