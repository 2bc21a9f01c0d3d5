/*
 * Bridge object exposed to the detail page's JavaScript; its one annotated method forwards the
 * page's recommend click to GameDetailActivity.sendRecommend.
 */
package com.evrovan.gamemall.activitys;

import android.webkit.JavascriptInterface;

public class GameDetailJavaScriptInterface {
    final GameDetailActivity activity;
    
    public GameDetailJavaScriptInterface(GameDetailActivity activity) {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public void recommondClick() {
        this.activity.sendRecommend();
    }
}
