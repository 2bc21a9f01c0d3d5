package com.evrovan.gamemall.activitys;

import android.view.View;

/**
 * The back button listener for every activity
 */
class BackButtonListener implements View.OnClickListener {
    final BaseActivity activity;

    BackButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing is the whole back action; no result is set here.
        activity.finish();
    }
}
