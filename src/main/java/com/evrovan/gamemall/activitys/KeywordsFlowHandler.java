/*
 * Search-screen handler that acts only on message 2. It clears the keyword flow view and its
 * keywords, refills the view from the activity's hot keywords, and starts one of two animations.
 */
package com.evrovan.gamemall.activitys;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

class KeywordsFlowHandler extends Handler {

    final SearchActivity activity;

    KeywordsFlowHandler(SearchActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.keywordsFlow.removeAllViews();
                activity.keywordsFlow.clearKeywords();
                activity.showKeywords(activity.keywordsFlow, activity.hotKeywords);
                // 随机选择显示动画
                if (new Random().nextInt(10) % 2 == 0) {
                    activity.keywordsFlow.animateFlow(2);
                } else {
                    activity.keywordsFlow.animateFlow(1);
                }
                break;
            default:
                break;
        }
    }


}
