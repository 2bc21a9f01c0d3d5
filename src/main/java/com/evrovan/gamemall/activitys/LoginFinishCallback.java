/*
 * On success it finishes the login activity and then forwards the result to the static
 * loginCallback, if one is set. A failure is only forwarded and leaves the activity open.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

class LoginFinishCallback implements ResultCallback {

	@Override
	public void onSuccess(int statusCode, UserInfo userInfo) {
		activity.finish();
		if(LoginActivity.loginCallback != null) {
			LoginActivity.loginCallback.onSuccess(statusCode, userInfo);
		}
	}

	@Override
	public void onFailure(int statusCode, String message) {
		if(LoginActivity.loginCallback != null) {
			LoginActivity.loginCallback.onFailure(statusCode, message);
		}
	}
	
	final LoginActivity activity;
	LoginFinishCallback(LoginActivity a) {
		super();
		this.activity = a;
	}
}
