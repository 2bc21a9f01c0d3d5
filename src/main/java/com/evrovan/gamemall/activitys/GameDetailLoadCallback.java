/*
 * Takes the game fetched for a detail page and wires it into the activity's download bar. The bar
 * is tagged with the game. If GameManager's task map has a task for the package and version key,
 * the bar is bound to it. The bar is then shown. A failure leaves the bar hidden, as
 * GameDetailWebViewClient set it.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * The game detail page load callback
 */
class GameDetailLoadCallback implements RequestCallback {
    final GameDetailWebViewClient webClient;

    GameDetailLoadCallback(GameDetailWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        if (object != null) {
            Game game = (Game) object;
            // Tasks are looked up by the key GameManager builds from the package name and version
            // code.
            String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
            DownloadInfo downloadInfo = GameManager.taskMap.get(key);
            webClient.detailActivity.downloadBar.setTag(game);
            if (downloadInfo != null) {
                // Only a known task is bound; otherwise the bar carries just its tag and is still
                // shown.
                downloadInfo.setPackageName(game.getPackageName());
                webClient.detailActivity.downloadBar.setGame(game);
                webClient.detailActivity.downloadBar.bindDownload(downloadInfo, key);
            }
            webClient.detailActivity.downloadBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        // Do nothing
    }
}
