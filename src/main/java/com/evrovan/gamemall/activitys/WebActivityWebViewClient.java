package com.evrovan.gamemall.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation to the store's own web host inside the WebView, where pages reach the app's
 * JS bridge, and hands other links to the phone's browser; does nothing on page start, page
 * finish or load errors.
 */
class WebActivityWebViewClient extends WebViewClient {

    final WebActivity activity;

    WebActivityWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String base = GameApplication.isDebugMode ? GameApplication.devServerUrl : GameApplication.serverUrl;
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(base).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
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
