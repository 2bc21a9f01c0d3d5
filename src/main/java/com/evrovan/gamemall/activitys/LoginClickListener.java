/*
 * Login button handler. It records a page-view event and hides the soft keyboard for both fields.
 * It then logs in with the activity's stored username and password, but only if LoginChecker
 * accepts them.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * 登录按钮回调
 */
class LoginClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		new PageViewTransaction(null,activity , "dlzc", "dlzc_dl").fetch();
		//隐藏键盘
		activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		activity.inputMethodManager.hideSoftInputFromWindow(activity.userInput.getWindowToken(), 0);
		activity.inputMethodManager.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
		// When the input is rejected, checkInput has already shown its own toast, so nothing more
		// happens here.
		if(LoginChecker.getInstance().checkInput(activity, activity.loginUsername, activity.loginPassword)) {
			activity.login(activity.loginUsername, activity.loginPassword);
		}
	}
	
	final LoginActivity activity;
	LoginClickListener(LoginActivity a) {
			super();
			this.activity = a;
	}
}
