/*
 * On each password change, copies the text to the activity. At six or more characters it marks the
 * password valid and turns the OK button green; shorter or empty input is invalid and gray.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DataChangeListener;

/**
 * 判断密码输入框数据是否已经更改
 */
class PasswordWatcher implements DataChangeListener {


	@Override
	public void onDataChanged() {
		activity.password = activity.passwordInput.getText().toString();
		if(activity.password != null && !"".equals(activity.password) && activity.password.length() >= 6) {
			activity.passwordValid = true;
			activity.okButton.setBackgroundResource(R.drawable.bt_green);
		}else{
			activity.passwordValid = false;		
			activity.okButton.setBackgroundResource(R.drawable.bt_gray);
		}
	}

	final InputPasswordActivity activity;
	PasswordWatcher(InputPasswordActivity a) {
		super();
		this.activity = a;
	}
}
