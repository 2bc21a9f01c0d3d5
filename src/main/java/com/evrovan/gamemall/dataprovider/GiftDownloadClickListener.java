/*
 * Download button of the download prompt. It records a page-view event, closes the prompt, and
 * opens the game's detail page.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftDownloadClickListener implements DialogInterface.OnClickListener {

	final DataCenter exchanger;
	private final Context context;
	private final DownloadStat gift;

	GiftDownloadClickListener(DataCenter exchanger, Context context, DownloadStat gift) {
		this.exchanger = exchanger;
		this.context = context;
		this.gift = gift;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_dhk_xz").fetch();
		dialog.dismiss();
		// Only the game ID is set, taken from the gift's gid. The detail page starts from that
		// alone.
		Game g = new Game();
		g.setGid(gift.getGid());
		// The detail page is opened with the source tag xq_lb_down, using a Game that carries only
		// the gid.
		GameDetailActivity.startWithSource(context, g, "xq_lb_down");
	}
}
