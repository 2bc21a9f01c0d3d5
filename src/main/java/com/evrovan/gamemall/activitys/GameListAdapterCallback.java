/*
 * Fills the game list from a fetched album in one step. The album's games become the loaded items,
 * and a new CategoryGameAdapter in the static list mode is set on the list view. The loading view
 * is hidden and the title shows the album name. On failure it shows the message and hides the
 * loading view.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.activity.view.adpater.CategoryGameAdapter;
import com.evrovan.gamemall.dataprovider.entity.Album;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Callback when the game adapter got items
 */
class GameListAdapterCallback implements RequestCallback {
    final GameListActivity listActivity;

    GameListAdapterCallback(GameListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        if (object != null) {
            Album album = (Album) object;
            listActivity.loadedItems = album.getGames();
            // A fresh adapter replaces any earlier one each time, unlike GameListCallback, which
            // appends to the existing adapter.
            listActivity.listView.setAdapter(new CategoryGameAdapter(listActivity, listActivity.inflater,
                    listActivity.loadedItems, ImageLoaderHolder.getInstance()
                    .getImageLoader(), GameListActivity.listMode));
            // With a null album nothing here runs, so the loading view stays visible.
            listActivity.loadingView.setVisibility(View.GONE);
            listActivity.titleView.setText(album.name);
        }
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        Toast.makeText(listActivity, msg, Toast.LENGTH_LONG)
                .show();
        listActivity.loadingView.setVisibility(View.GONE);
    }
}
