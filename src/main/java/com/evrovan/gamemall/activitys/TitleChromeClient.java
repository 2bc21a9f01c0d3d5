/*
 * Passes each page title to a TitleUpdateTask posted through ConfigManager, but only while
 * WebActivity's static pageType is 2; for other page types the title text is left as it is.
 */
package com.evrovan.gamemall.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evrovan.gamemall.common.ConfigManager;

class TitleChromeClient extends WebChromeClient {

    final WebActivity activity;

    TitleChromeClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (WebActivity.pageType == 2) {
            ConfigManager.getInstance().post(new TitleUpdateTask(this, title));
        }
    }
}
