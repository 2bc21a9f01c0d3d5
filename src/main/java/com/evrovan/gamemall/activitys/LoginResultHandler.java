/*
 * Main login result handler: it records page-view events, dismisses any progress dialog and routes
 * the result by status code. Success finishes the activity and forwards the user. Code 3 finishes
 * the activity and reports a fixed message. Code 2 shows the unregistered-phone dialog. Any other
 * code shows a toast and forwards the message when a loginCallback is set.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class LoginResultHandler implements ResultCallback {

	@Override
	public void onSuccess(int statusCode, UserInfo userInfo) {
		AppLog.debug(LoginActivity.tag,"loginSuccess"+userInfo);
		new PageViewTransaction(null,activity , "dlzc", "dlzc_dlcg").fetch();
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
     	// The activity is finished before the outer callback runs, so that callback sees it
     	// already finishing.
     	activity.finish();
     	if(LoginActivity.loginCallback != null) {
     		LoginActivity.loginCallback.onSuccess(statusCode, userInfo);
     	}
	}

	@Override
	public void onFailure(int statusCode, String message) {
		AppLog.debug(LoginActivity.tag,"loginFail code:"+statusCode+" msg:"+message);
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if(3 == statusCode) {
			activity.finish();
			if(LoginActivity.loginCallback != null) {
				LoginActivity.loginCallback.onFailure(statusCode, "普通账号没有绑定手机");
         	}
		}else if(2 == statusCode) {
			//手机号未注册
			new PageViewTransaction(null,activity , "dlzc", "dlzc_dlsb_sjhwzc").fetch();
			activity.showUnregisteredDialog(statusCode);
		}else{
			if(LoginActivity.loginCallback != null) {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				LoginActivity.loginCallback.onFailure(statusCode, message);
         	}
			// This failure event is recorded even when no loginCallback is set.
			new PageViewTransaction(null,activity , "dlzc", "dlzc_dlsb").fetch();
		}
	}
	final LoginActivity activity;
	LoginResultHandler(LoginActivity a) {
		super();
		this.activity = a;
	}
}
