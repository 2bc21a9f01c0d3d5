package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class RegisterNowDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// "立即注册" opens mobile registration with the last username that was entered.
    	dialog.dismiss();
		// loginUsername is passed on as it is, even when nothing was typed.
		activity.onRegMobile(activity.loginUsername);
	}
	
	final LoginActivity activity;
	RegisterNowDialogListener(LoginActivity a) {
			super();
			this.activity = a;
	}
}
