/*
 * Settings-screen click handler that records a page-view event under the "setting" category and
 * then opens the about screen, started from the settings activity.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class AboutClickListener implements View.OnClickListener {

    final ConfigActivity activity;

    AboutClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity.context, "setting", "sz_gy=").send(0);
        AboutActivity.start(activity);
    }
}
