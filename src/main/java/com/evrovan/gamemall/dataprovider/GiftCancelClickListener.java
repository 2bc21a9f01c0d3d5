/*
 * Cancel button of the download prompt: it records a page-view event and then dismisses the dialog
 * that invoked it.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftCancelClickListener implements DialogInterface.OnClickListener {

	final DataCenter exchanger;
	private final Context context;

	GiftCancelClickListener(DataCenter exchanger, Context context) {
		this.exchanger = exchanger;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_dhk_qx").fetch();
		dialog.dismiss();
	}

}
