/*
 * On each change to the input it is attached to, copies the account field's current text into the
 * LoginChecker singleton.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.views.DataChangeListener;

/**
 * 账号输入变化时更新登录检查
 */
class AccountInputChangeListener implements DataChangeListener {

	@Override
	public void onDataChanged() {
		LoginChecker.getInstance().setAccount(activity.userInput.getText().toString());
	}

	final LoginActivity activity;
	AccountInputChangeListener(LoginActivity a) {
		super();
		this.activity = a;
	}
}
