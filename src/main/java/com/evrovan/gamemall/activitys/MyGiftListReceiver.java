package com.evrovan.gamemall.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.GiftsRequest;

/**
 * Receives "com.evrovan.gamemall.update.mygifts", sent after a gift is claimed, and loads the
 * user's gifts again so the open list shows the new one.
 */
class MyGiftListReceiver extends BroadcastReceiver {

	final MyGiftListActivity activity;

	MyGiftListReceiver(MyGiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UserInfo user = LoginManager.getInstance().getCurrentUser();
		// Only a logged-in user has gifts to list.
		if (user != null) {
			// The user id is sent as text together with the current session key;
			// MyGiftListCallback handles the result.
			new GiftsRequest(new MyGiftListCallback(activity),
					String.valueOf(user.getUserId()), user.getSessionKey()).fetch();
		}
	}
}
