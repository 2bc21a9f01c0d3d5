/*
 * Resumes a gift claim after the login started by DataCenter.onExchange. Success sends the gift
 * request, while failure only logs the code and message.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

class GiftLoginListener implements ResultCallback {

	final DataCenter exchanger;
	private final Context context;
	private final DownloadStat gift;

	GiftLoginListener(DataCenter exchanger, Context context, DownloadStat gift) {
		this.exchanger = exchanger;
		this.context = context;
		this.gift = gift;
	}

	@Override
	public void onSuccess(int code, UserInfo user) {
		// The user is re-read from LoginManager rather than taken from the callback's user
		// argument.
		exchanger.requestGift(context, LoginManager.getInstance().getCurrentUser(), String.valueOf(gift.getId()));
	}

	@Override
	public void onFailure(int code, String message) {
		AppLog.error(DataCenter.tag, "loginFail code:" + code + " msg:" + message);
	}

}
