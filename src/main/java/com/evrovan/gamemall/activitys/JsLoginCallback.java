package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.RefreshCallback;

import org.json.JSONObject;

class JsLoginCallback implements RefreshCallback {

    final WebActivity.JavaScriptInterface jsInterface;

    JsLoginCallback(WebActivity.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onComplete() {
        // The user info is passed as a quoted and escaped string literal, so a quote character in it
        // stays part of the string.
        jsInterface.activity.webView.loadUrl("javascript:logincallback(" + JSONObject.quote(jsInterface.getUserInfo()) + ")");
    }
}
