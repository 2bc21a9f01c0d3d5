/*
 * Keeps links of the news or guide page inside the WebView. When a page finishes, it marks the
 * page loaded and hides the spinner if the game detail fetch has ended. It also logs a page view
 * named for news or guide.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GameNewsWebViewClient extends WebViewClient {
    final GameNewsActivity newsActivity;

    GameNewsWebViewClient(GameNewsActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps followed links in this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AppLog.debug("gameInfo", "gameInfo,pageFinished");
        newsActivity.newsLoaded = true;
        // newsLoaded was just set, so this waits only on detailFetched: if the detail fetch
        // already ended, by success or failure, the spinner goes now.
        if (newsActivity.newsLoaded && newsActivity.detailFetched) {
            AppLog.debug("gameInfo", "gameInfo,setVisibleFromPageFinished");
            newsActivity.loadingView.setVisibility(View.GONE);
        }
        // send PV
        if (GameNewsActivity.isNews) {
            // 新闻详情
            PageViewTransaction transaction = new PageViewTransaction(null, GameNewsActivity.appContext,
                    "xinwenxiangqing", "new_xq_uv");
            transaction.fetch();
        } else {
            // 攻略详情
            PageViewTransaction transaction = new PageViewTransaction(null, GameNewsActivity.appContext,
                    "gongluexiangqing", "gl_xq_uv");
            transaction.fetch();
        }
    }
}
