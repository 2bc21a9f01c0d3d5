package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.views.ComboBoxListener;

/**
 * 账号选择按钮被点击时的处理
 */
class LoginButtonListener implements ComboBoxListener {

	@Override
	public void onComboBoxClick() {
		// A click on the combo box button opens the saved-account chooser.
		activity.showAccountChooser();
	}

	final LoginActivity activity;
	LoginButtonListener(LoginActivity a) {
		super();
		this.activity = a;
	}
}
