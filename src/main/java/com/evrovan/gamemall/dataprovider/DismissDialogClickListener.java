/*
 * Close button of the gift-code success dialog: it records a page-view event for the close action
 * and then dismisses that dialog.
 */
package com.evrovan.gamemall.dataprovider;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class DismissDialogClickListener implements View.OnClickListener {

	final DataCenter exchanger;
	private final Context context;
	private final AlertDialog dialog;

	DismissDialogClickListener(DataCenter exchanger, Context context, AlertDialog dialog) {
		this.exchanger = exchanger;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The event is sent with no callback before the dialog is dismissed.
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_cg_gb").fetch();
		dialog.dismiss();
	}

}
