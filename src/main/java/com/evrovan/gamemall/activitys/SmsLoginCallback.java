/*
 * Handles the automatic login that follows a successful SMS registration, reaching the password
 * activity through its registerCallback. Both outcomes record a page-view event, re-enable the OK
 * button, dismiss any progress dialog, forward the result to the static InputPasswordActivity
 * callback if set, and finish the activity. A failure also shows its message.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class SmsLoginCallback implements ResultCallback {

	SmsLoginCallback(SmsRegisterCallback c) {
		this.registerCallback = c;
	}
	
	@Override
	public void onSuccess(int statusCode, UserInfo userInfo) {
		new PageViewTransaction(null,registerCallback.activity , "dlzc", "zcsj_zczg_dlcg").fetch();
		// Re-enables the button that CreateAccountClickListener disabled when registration began.
		registerCallback.activity.okButton.setClickable(true);
		if(registerCallback.activity.progressDialog != null) {
			registerCallback.activity.progressDialog.dismiss();
		}
		// The outer callback gets the result before the activity is finished.
		if(InputPasswordActivity.callback != null) {
			InputPasswordActivity.callback.onSuccess(statusCode, userInfo);
		}
		registerCallback.activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String msg) {
			AppLog.debug(InputPasswordActivity.TAG,"simpleLogin loginFail CODE:"+statusCode+" MSG:"+msg);
			new PageViewTransaction(null,registerCallback.activity , "dlzc", "zcsj_zczg_dlsb").fetch();
			registerCallback.activity.okButton.setClickable(true);
			if(registerCallback.activity.progressDialog != null) {
				registerCallback.activity.progressDialog.dismiss();
			}
			if(InputPasswordActivity.callback != null) {
				InputPasswordActivity.callback.onFailure(statusCode, msg);
			}
			registerCallback.activity.finish();
			Toast.makeText(registerCallback.activity, msg,Toast.LENGTH_LONG).show();
	}
	final SmsRegisterCallback registerCallback;
}
