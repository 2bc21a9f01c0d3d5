/*
 * Forwards success to the static loginCallback before finishing the activity. On failure the
 * activity stays open, and only when a loginCallback is set is the message shown as a toast and
 * forwarded.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

class LoginForwardCallback implements ResultCallback {

	@Override
	public void onSuccess(int statusCode, UserInfo userInfo) {
		if (LoginActivity.loginCallback != null) {
			LoginActivity.loginCallback.onSuccess(statusCode, userInfo);
        }
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		if (LoginActivity.loginCallback != null) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			LoginActivity.loginCallback.onFailure(statusCode, message);
        }
	}
	
	final LoginActivity activity;
	LoginForwardCallback(LoginActivity a) {
		super();
		activity = a;
	}
}
