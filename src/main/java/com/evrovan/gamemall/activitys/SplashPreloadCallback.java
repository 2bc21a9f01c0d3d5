/*
 * Receives the result of the splash cache preload. On completion it sets splashReady and then
 * signals; on error it only signals and leaves splashReady as it was, which is the flag
 * SplashWaitTask loops on.
 */
package com.evrovan.gamemall.activitys;

import android.util.Log;

import com.evrovan.gamemall.dataprovider.cache.RecommendDataListener;

class SplashPreloadCallback implements RecommendDataListener {

    final SplashActivity activity;

    SplashPreloadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Log.i(SplashActivity.TAG, "Preload cache completed");
        activity.splashReady = true;
        activity.signalLoaded();
    }

    @Override
    public void onError() {
        activity.signalLoaded();
    }
}
