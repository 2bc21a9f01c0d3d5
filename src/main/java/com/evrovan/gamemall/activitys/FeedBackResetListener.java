/*
 * Click handler that calls the feedback screen's loadCaptcha, the same call made after a failed
 * submit.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class FeedBackResetListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackResetListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCaptcha();
    }
}
