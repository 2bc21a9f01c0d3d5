package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.RefreshCallback;

import org.json.JSONObject;

class JsLoginCallback implements RefreshCallback, Runnable {

    final WebActivity.JavaScriptInterface jsInterface;

    JsLoginCallback(WebActivity.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onComplete() {
        // Without a saved account the login ends at once, on the page's bridge thread; the WebView
        // takes calls on the main thread only.
        jsInterface.activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // The user info is passed as a quoted and escaped string literal, so a quote character in it
        // stays part of the string.
        jsInterface.activity.webView.loadUrl("javascript:logincallback(" + JSONObject.quote(jsInterface.getUserInfo()) + ")");
    }
}
