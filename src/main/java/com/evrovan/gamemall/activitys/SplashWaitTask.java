/*
 * Runnable that blocks its thread on the splash lock until splashReady is true, then sends message
 * 1 to the activity's handler. An interrupt is logged, and the lock is always released.
 */
package com.evrovan.gamemall.activitys;

import android.util.Log;

import com.evrovan.gamemall.common.AppLog;

class SplashWaitTask implements Runnable {

    final SplashActivity activity;

    SplashWaitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lock.lock();
        try {
            Log.i(SplashActivity.TAG, "WAINT...");
            while (!activity.splashReady) activity.loadedCondition.await();
            Log.i(SplashActivity.TAG, "WAINT END...");
            activity.handler.sendEmptyMessage(1);
        } catch (InterruptedException e) {
            AppLog.error(SplashActivity.TAG, "ERROR:" + e);
        } finally {
            activity.lock.unlock();
        }
    }
}
