/*
 * Click handler on the feedback screen that logs a page-view event and then opens the
 * feedback-record screen.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class FeedBackRecordListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackRecordListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity, "setting", "sz_wdfk").send(0);
        SogouFeedBackRecordActivity.start(activity);
    }
}
