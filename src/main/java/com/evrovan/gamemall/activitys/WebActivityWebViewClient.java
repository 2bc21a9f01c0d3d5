package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps all navigation inside the WebView and does nothing on page start, page finish or load
 * errors.
 */
class WebActivityWebViewClient extends WebViewClient {

    final WebActivity activity;

    WebActivityWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A certificate error always cancels the load instead of proceeding.
        handler.cancel();
    }
}
