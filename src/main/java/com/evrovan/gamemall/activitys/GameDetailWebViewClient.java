/*
 * Keeps every link of the game detail page inside the same WebView. For each page whose URL
 * contains ".html", it fetches that game's data. When a page finishes, it hides the loading view.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.gamemall.dataprovider.request2.GameDetailTask;

class GameDetailWebViewClient extends WebViewClient {
    final GameDetailActivity detailActivity;

    GameDetailWebViewClient(GameDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to a browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // the game id is the last path segment before ".html"; other links have no game to show
        int end = url.indexOf(".html");
        if (end < 0) {
            return;
        }
        // For a URL ending in "/game/1234.html", the text after the last slash and before ".html"
        // gives the id 1234.
        String gameId = url.substring(url.lastIndexOf("/") + 1, end);
        // The bar stays hidden until GameDetailLoadCallback shows it for the new game.
        detailActivity.downloadBar.setVisibility(View.INVISIBLE);
        GameDetailTask request = new GameDetailTask(new GameDetailLoadCallback(this), gameId);
        request.send(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        detailActivity.loadingView.setVisibility(View.GONE);
        // isFirstPage is cleared after the first load, so only pages reached later set the static
        // fromTag to xiangqing and pass it to the download bar.
        if (!detailActivity.isFirstPage) {
            GameDetailActivity.fromTag = "xiangqing";
            detailActivity.downloadBar.setPvParams("xiangqing", GameDetailActivity.fromTag);
        }
        detailActivity.isFirstPage = false;

    }

}
