/*
 * Settings-screen click handler that logs a page-view event and then calls the activity's
 * showLogoutDialog, without logging out itself.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class LogoutClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    LogoutClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity.context, "setting", "sz_yhtc").send(0);
        activity.showLogoutDialog();
    }
}
