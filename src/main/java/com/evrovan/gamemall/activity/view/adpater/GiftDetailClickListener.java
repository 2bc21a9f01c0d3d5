/*
 * Click handler for the detail button of each MyGiftsAdapter row; it logs a page-view event and
 * opens MyGiftDetailActivity for the DownloadStat stored in the button's tag.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;

import com.evrovan.gamemall.activitys.MyGiftDetailActivity;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftDetailClickListener implements View.OnClickListener {
    final MyGiftsAdapter adapter;

	GiftDetailClickListener(MyGiftsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		new PageViewTransaction(null, this.adapter.inflater.getContext(), "wodelibao", "wodelibao_libaoxiangqing_click").send(0);
		
		// MyGiftsAdapter.getView sets this tag each time a row is bound, so a recycled button
		// opens the gift it currently shows.
		DownloadStat gift = (DownloadStat) v.getTag();
		MyGiftDetailActivity.start(this.adapter.inflater.getContext(), gift);
	}
}
