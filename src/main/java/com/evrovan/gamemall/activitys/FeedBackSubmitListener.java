/*
 * Submit-button handler that logs a page-view event under "setting" and then runs the same
 * submitFeedback call that the Enter key triggers.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity, "setting", "sz_wtfk_tj").send(0);
        activity.submitFeedback();
    }
}
