package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class RetryLoginDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// Any button retries the login with the last username that was entered.
    	dialog.dismiss();
		activity.retryLogin(activity.loginUsername);
	}
	
	final LoginActivity activity;
	RetryLoginDialogListener(LoginActivity a) {
			super();
			this.activity = a;
	}
}
