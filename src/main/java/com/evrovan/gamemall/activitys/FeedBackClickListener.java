/*
 * Settings-screen click handler that logs a page-view event under "setting" and then opens the
 * feedback screen, started from the settings activity.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class FeedBackClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    FeedBackClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity.context, "setting", "sz_yjfk").send(0);
        FeedBackActivity.start(activity);
    }
}
