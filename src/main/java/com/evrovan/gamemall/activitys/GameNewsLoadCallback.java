/*
 * Receives the game tied to a news or guide page and drives the download bar and loading spinner
 * together with GameNewsWebViewClient. Both share detailFetched and newsLoaded on the activity.
 * Success hides the spinner at once. Failure hides it only if the page already loaded, and
 * otherwise leaves it to the web client's page-finished check.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class GameNewsLoadCallback implements RequestCallback {
    final GameNewsActivity newsActivity;

    GameNewsLoadCallback(GameNewsActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        if (object != null) {
            AppLog.debug("gameInfo", "gameInfo,gotOnSuccess");
            // Setting this lets the web client hide the spinner itself if the page finishes
            // afterwards.
            newsActivity.detailFetched = true;
            newsActivity.loadingView.setVisibility(View.GONE);
            Game game = (Game) object;
            String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
            DownloadInfo downloadInfo = GameManager.taskMap.get(key);
            // The bar is tagged with the game even when no download task exists for it.
            newsActivity.downloadBar.setTag(game);
            if (downloadInfo != null) {
                downloadInfo.setPackageName(game.getPackageName());
                newsActivity.downloadBar.setGame(game);
                newsActivity.downloadBar.bindDownload(downloadInfo, key);
                // The static isNews flag picks which page-view names the download bar reports,
                // news detail or guide detail.
                if (GameNewsActivity.isNews) {
                    // 新闻详情的下载按钮
                    newsActivity.downloadBar.setPvParams("xinwenxiangqing", "new_xq_down");
                } else {
                    // 攻略详情的
                    newsActivity.downloadBar.setPvParams("gongluexiangqing", "gl_xq_down");
                }
            }
            AppLog.debug("gameInfo", "gameInfo" + game.toString());
            // The bar is shown whether or not a download task was bound.
            newsActivity.downloadBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        AppLog.error("gameInfo", "gameInfo failed");
        // No detail will come, so the spinner waits only for the page.
        newsActivity.detailFetched = true;
        // If the page is still loading, GameNewsWebViewClient sees detailFetched true on finish
        // and hides the spinner then.
        if (newsActivity.newsLoaded) {
            newsActivity.loadingView.setVisibility(View.GONE);
        }
    }
}
