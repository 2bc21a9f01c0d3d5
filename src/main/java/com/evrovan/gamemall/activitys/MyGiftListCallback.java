package com.evrovan.gamemall.activitys;

import java.util.List;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Shows the gifts that GiftsRequest loaded after a claim.
 */
class MyGiftListCallback implements RequestCallback {

	final MyGiftListActivity activity;

	MyGiftListCallback(MyGiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String msg, Object data) {
		// data is cast without a check; a null result goes on to refreshGifts as null.
		activity.refreshGifts((List) data);
	}

	@Override
	public void onFailure(int code, String msg, Object data) {
		// The list keeps what it showed before.
	}
}
