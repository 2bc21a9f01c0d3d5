/*
 * Opens the search screen from the gift pack detail page when its search button is clicked,
 * logging the click under that activity's tag.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.common.AppLog;

class GiftPackSearchListener implements View.OnClickListener {
    final GiftPackDetailActivity giftPackActivity;

    GiftPackSearchListener(GiftPackDetailActivity giftPackActivity) {
        this.giftPackActivity = giftPackActivity;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(GiftPackDetailActivity.tag, "search....");
        SearchActivity.start(giftPackActivity);
    }
}
