/*
 * Click handler that closes the feedback record screen by finishing its activity; it holds no
 * state besides that activity.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class FeedBackRecordCloseListener implements View.OnClickListener {

    final SogouFeedBackRecordActivity activity;

    FeedBackRecordCloseListener(SogouFeedBackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
