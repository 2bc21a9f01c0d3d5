/*
 * Receives the hot search keywords. A non-empty list is stored on the search activity and in
 * CacheCleaner's static field, firstLoad is set, and message 2 is sent to the activity's handler
 * so the keywords get drawn.
 */
package com.evrovan.gamemall.activitys;

import java.util.List;

import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class HotKeywordsCallback implements RequestCallback {

    final SearchActivity activity;

    HotKeywordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(int flag, String msg, Object result) {
        // A null or empty result changes nothing, and any previously stored keywords stay in
        // place.
        if (result != null && ((List) result).size() > 0) {
            activity.hotKeywords = (List) result;
            // 缓存到内存中用
            CacheCleaner.hotWordList = activity.hotKeywords;
            activity.firstLoad = true;
            activity.handler.sendEmptyMessage(2);
        }
    }

    public void onFailure(int flag, String msg, Object temp) {
    }
}
