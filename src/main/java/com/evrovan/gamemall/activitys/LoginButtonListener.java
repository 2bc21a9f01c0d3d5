package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.views.ViewRefreshListener;

/**
 * 账号选择按钮被点击时的处理
 */
class LoginButtonListener implements ViewRefreshListener {

	@Override
	public void onRefresh() {
		// A refresh from the account button opens the saved-account chooser.
		activity.showAccountChooser();
	}

	final LoginActivity activity;
	LoginButtonListener(LoginActivity a) {
		super();
		this.activity = a;
	}
}
