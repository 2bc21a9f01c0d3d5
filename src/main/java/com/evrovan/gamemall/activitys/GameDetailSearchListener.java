/*
 * Opens the search screen from the game detail page when its search button is clicked, logging the
 * click under the detail activity's tag.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.common.AppLog;

class GameDetailSearchListener implements View.OnClickListener {
    final GameDetailActivity detailActivity;

    GameDetailSearchListener(GameDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(GameDetailActivity.tag, "search....");
        SearchActivity.start(detailActivity);
    }
}
