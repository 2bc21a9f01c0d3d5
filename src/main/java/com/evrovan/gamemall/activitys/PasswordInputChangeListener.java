/*
 * Copies the login page's password field into the shared LoginChecker each time the password input
 * reports a data change.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.views.DataChangeListener;

/**
 * 密码输入变化时更新登录检查
 */
class PasswordInputChangeListener implements DataChangeListener {

	@Override
	public void onDataChanged() {
		LoginChecker.getInstance().setPassword(activity.passwordInput.getText().toString());
	}

	final LoginActivity activity;
	PasswordInputChangeListener(LoginActivity a) {
		super();
		this.activity = a;
	}
}
