/*
 * Handler that turns splash messages into activity calls: 1 goes to the main page, 2 shows the
 * guide and 3 shows loading. Other codes are ignored, and the base handleMessage runs after the
 * switch.
 */
package com.evrovan.gamemall.activitys;

import android.os.Handler;
import android.os.Message;

class SplashMessageHandler extends Handler {

    final SplashActivity activity;

    SplashMessageHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.goMainPage();
                break;
            case 2:
                activity.showGuide();
                break;
            case 3:
                activity.showLoading();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
