/*
 * Click handler for the run button on the gift detail page. It records a page-view event, then
 * asks DataService to launch the app whose package name is stored on the static gift field.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.DataService;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftRunClickListener implements View.OnClickListener {

    final MyGiftDetailActivity activity;

    GiftRunClickListener(MyGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 运行游戏
        new PageViewTransaction(null, activity, "wodelibaoxiangqing", "wodelibao_yunxingyouxi_click").send(0);
        DataService.getInstance().launchApp(MyGiftDetailActivity.gift.getPackageName());

    }
}
