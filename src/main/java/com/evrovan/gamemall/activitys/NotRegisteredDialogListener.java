/*
 * Handles any dialog button: it closes the dialog and reports a phone-not-registered failure, with
 * the stored status code, to the static loginCallback if one is set.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class NotRegisteredDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
		if(LoginActivity.loginCallback != null) {
			LoginActivity.loginCallback.onFailure(code, "手机号未注册");//返回登录错误回调
        }
	}
	
	final LoginActivity activity;
	private final int code;
	NotRegisteredDialogListener(LoginActivity a,int statusCode) {
		super();
		this.activity = a;
		this.code = statusCode;
	}
}
