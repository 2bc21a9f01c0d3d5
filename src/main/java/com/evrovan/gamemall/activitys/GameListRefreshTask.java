/*
 * Runnable that fills the my-games list. The first run creates a GameListAdapter over the given
 * list using the shared image loader; later runs only notify the adapter that already exists.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.view.adpater.GameListAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

import java.util.List;

class GameListRefreshTask implements Runnable {

    final MyGameListActivity activity;
    private final List list;

    GameListRefreshTask(MyGameListActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        AppLog.debug("mygameList", "size" + list.size());
        // The list passed to this task is used only when the adapter is created. Later runs redraw
        // whatever data the existing adapter already holds.
        if (activity.getListAdapter() == null) {
            activity.setListAdapter(new GameListAdapter(activity.inflater, list, ImageLoaderHolder.getInstance().getImageLoader()));
        } else {
            ((GameListAdapter) (activity.getListAdapter())).notifyDataSetChanged();
        }
    }
}
