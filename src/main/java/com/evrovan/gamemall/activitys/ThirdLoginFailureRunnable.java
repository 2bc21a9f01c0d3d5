package com.evrovan.gamemall.activitys;

import android.widget.Toast;

/**
 * Shows the login failure toast and closes the third-party login page, on the main thread.
 */
class ThirdLoginFailureRunnable implements Runnable {
    final ThirdLoginActivity activity;

    ThirdLoginFailureRunnable(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run on the main thread, because the toast and finish() both touch the UI.
     */
    @Override
    public void run() {
        Toast.makeText(activity, "登录失败！", Toast.LENGTH_SHORT).show();
        // The toast is already queued and stays visible after the page closes.
        activity.finish();
    }
}
