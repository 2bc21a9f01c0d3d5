/*
 * Click handler on the my-gifts list. It records a page-view event, asks MainActivity by broadcast
 * to switch tabs with arguments 2 and 0, and then closes this list.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftListClaimClickListener implements View.OnClickListener {

    final MyGiftListActivity activity;

    GiftListClaimClickListener(MyGiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity, "wodelibao", "wodelibao_lijilingqu_click").send(0);
        MainActivity.sendTabBroadcast(activity, 2, 0);
        activity.finish();
    }
}
