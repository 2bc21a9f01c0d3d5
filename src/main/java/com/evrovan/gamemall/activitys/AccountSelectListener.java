/*
 * Handles a choice in the saved-account dialog. A list position fills both fields from the stored
 * accounts, closes the dialog and logs in at once. The negative button only closes the dialog.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;

/**
 * 选择账号的回调
 */
class AccountSelectListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// List positions are zero or more, while the dialog's button constants are negative, so
		// which >= 0 picks out list choices.
		if(which >= 0 && activity.accountNames != null) {
			String user = activity.accountNames[which];
			activity.userInput.setText(user);

			UserInfo ui = activity.accountMap.get(user);
			String pwd = ui.getPassword();
			activity.passwordInput.setText(pwd);
			
			dialog.dismiss();
			//正常登陆
			activity.userManager.login(activity, user, pwd, activity.loginResultHandler);
		}else if(which == DialogInterface.BUTTON_NEGATIVE) {
			//取消
			dialog.dismiss();
		}
	}

	final LoginActivity activity;
	AccountSelectListener(LoginActivity a) {
		super();
		this.activity = a;
	}
}
