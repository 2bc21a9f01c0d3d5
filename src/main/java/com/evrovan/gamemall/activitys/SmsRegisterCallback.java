/*
 * Receives the SMS registration result. On success the data is the registered mobile number, which
 * is logged in with the activity's password. On failure it logs, dismisses any progress dialog,
 * shows the message and re-enables the OK button.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * 短信注册结果回调
 */
class SmsRegisterCallback implements RequestCallback {

	SmsRegisterCallback(InputPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String message, Object data) {
		String mobile = (String) data;//获取到的是手机号码
		new PageViewTransaction(null,activity , "dlzc", "zcsj_zczg").fetch();
		// The progress dialog and OK button stay as they are until SmsLoginCallback handles the
		// login result.
		activity.accountManager.login(activity, mobile, activity.password, new SmsLoginCallback(this));
	}

	@Override
	public void onFailure(int statusCode, String message, Object data) {
		AppLog.debug(InputPasswordActivity.TAG,"mSmsRegCallback onFailure CODE:"+statusCode+" MSG:"+message);
    	if(activity.progressDialog != null) {
    		activity.progressDialog.dismiss();
    	}
    	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    	activity.okButton.setClickable(true);
	}

	final InputPasswordActivity activity;
}
