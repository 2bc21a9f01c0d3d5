/*
 * Submits feedback when Enter is released in the view this listener watches.
 */
package com.evrovan.gamemall.activitys;

import android.view.KeyEvent;
import android.view.View;

class FeedBackKeyListener implements View.OnKeyListener {
    final FeedBackActivity activity;

    FeedBackKeyListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the key-up of Enter is consumed; Enter's key-down and every other key return false,
        // so the view still handles them itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.submitFeedback();
        } else {
            handled = false;
        }
        return handled;
    }
}
