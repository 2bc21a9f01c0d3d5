/*
 * Opens the search screen from a news page when its search button is clicked, logging the click
 * under the news activity's tag.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.common.AppLog;

class GameNewsSearchListener implements View.OnClickListener {
    final GameNewsActivity newsActivity;

    GameNewsSearchListener(GameNewsActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(GameNewsActivity.tag, "search....");
        SearchActivity.start(newsActivity);
    }
}
