/*
 * Handles a click on the splash guide: it saves the first-launch flag, then has the adapter enter
 * the main activity.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;
import android.view.View.OnClickListener;

class SplashGuideClickListener implements OnClickListener {
    final SplashGuideAdapter adapter;

    SplashGuideClickListener(SplashGuideAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        SplashGuideAdapter.saveFirstInFlag();
        this.adapter.enterMainActivity();
    }
}
