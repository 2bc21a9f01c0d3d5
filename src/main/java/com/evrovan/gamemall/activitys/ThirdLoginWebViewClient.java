/*
 * Drives the WebView that shows the third-party login pages. Every link loads in the same view.
 * When a page starts at the activity's apiUrl, loading stops and the URL goes to
 * requestLoginResult on a new background thread. Page finish and load errors dismiss the progress
 * display, errors also report the failure, and SSL errors cancel the load.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView载入第三方登录URL */
class ThirdLoginWebViewClient extends WebViewClient {
    final ThirdLoginActivity activity;

    ThirdLoginWebViewClient(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading in place and returning true keeps each step of the login flow inside this
        // WebView rather than the browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgress();
        if (!TextUtils.isEmpty(url) && url.startsWith(activity.apiUrl)) {
            Log.i("", "sdsds");
        }
        activity.loadingText.setVisibility(View.GONE);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (GameApplication.isDebugMode) {
            activity.apiUrl = "http://dev.gamecenter.example";
        }
        if (!TextUtils.isEmpty(url) && url.startsWith(activity.apiUrl)) {
            Log.d(activity.logTag, "onPageStarted :" + url);
            ThirdLoginTokenTask thirdLoginToken = new ThirdLoginTokenTask(activity, url);
            Thread task = new Thread(thirdLoginToken, "ThirdLoginToken");
            task.start();
            // Stopping here keeps the redirect page from rendering, while the token request runs
            // off the main thread.
            view.stopLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.dismissProgress();
        Log.d("devuser", "onReceivedError,"+description+" "+failingUrl+" errorCode:"+errorCode);
        activity.showLoginFailure(description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
