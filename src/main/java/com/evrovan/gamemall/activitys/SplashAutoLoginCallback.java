/*
 * Runs when the splash screen's automatic login finishes. It logs, starts MainActivity and
 * finishes the splash screen, so pressing Back does not return to it.
 */
package com.evrovan.gamemall.activitys;

import android.content.Intent;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.RefreshCallback;

class SplashAutoLoginCallback implements RefreshCallback {

    final SplashActivity activity;

    SplashAutoLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        AppLog.debug(SplashActivity.TAG, "auto login completed");
        // 未登录成功也跳转到主页
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
