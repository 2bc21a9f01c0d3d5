package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.RefreshCallback;

class JsLoginCallback implements RefreshCallback {

    final WebActivity.JavaScriptInterface jsInterface;

    JsLoginCallback(WebActivity.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onComplete() {
        // The user info is placed inside single quotes in the script, so a quote character in it
        // would end the string literal.
        jsInterface.activity.webView.loadUrl("javascript:logincallback('" + jsInterface.getUserInfo() + "')");
    }
}
