/*
 * Click handler that closes the my-gifts list by finishing its activity, with no other effect.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class GiftListCloseListener implements View.OnClickListener {

    final MyGiftListActivity activity;

    GiftListCloseListener(MyGiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
