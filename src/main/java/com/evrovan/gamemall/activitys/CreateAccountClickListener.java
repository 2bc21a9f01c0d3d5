/*
 * Starts SMS account registration when the password passes the checks. It disables the OK button,
 * shows a non-cancelable progress dialog and sends the register request with the activity's stored
 * values; otherwise it re-enables the button and shows a toast.
 */
package com.evrovan.gamemall.activitys;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request2.SmsRegisterTransaction;

/**
 * 创建账号
 */
class CreateAccountClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The length is checked again here, so a stale passwordValid flag alone cannot start
		// registration.
		if(activity.passwordValid && activity.password != null && activity.password.length() >= 6) {
			// The button stays unclickable until the register or login result callback turns it
			// back on.
			activity.okButton.setClickable(false);
			activity.progressDialog = ProgressDialog.show(activity, null, "正在创建帐号", true, false);
			new SmsRegisterTransaction(activity.registerCallback, activity.deviceId,activity. channelId,activity.gid, activity.mobile, activity.password, activity.captcha).fetchNoCache();
		}else{
			activity.okButton.setClickable(true);
			Toast.makeText(activity, "输入密码不足6位", Toast.LENGTH_LONG).show();
		}
	}
	
	final InputPasswordActivity activity;
	CreateAccountClickListener(InputPasswordActivity a) {
		super();
		this.activity = a;
	}
}
