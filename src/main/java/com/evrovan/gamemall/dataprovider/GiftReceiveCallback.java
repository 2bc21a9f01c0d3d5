/*
 * Handles the gift request reply. Success records an event, shows the code dialog and broadcasts a
 * my-gifts update intent, while failure records an event and toasts the server's message.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftReceiveCallback implements RequestCallback {

	final DataCenter exchanger;
	private final Context context;

	GiftReceiveCallback(DataCenter exchanger, Context context) {
		this.exchanger = exchanger;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, String message, Object result) {
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_cg").fetch();
		// The result is cast to String as the gift code, so a null result reaches the dialog and
		// the copy listener as null.
		exchanger.showGiftSuccessDialog(context, (String) result);
		context.sendBroadcast(new Intent("com.evrovan.gamemall.update.mygifts"));
	}

	@Override
	public void onFailure(int statusCode, String message, Object result) {
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_sb").fetch();
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
