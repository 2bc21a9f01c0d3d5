/*
 * Takes the filled-or-empty verdict from the login input checker, passes the account, password and
 * verdict to the login activity, and colours the login button green when login is possible and
 * gray otherwise.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.AppLog;

/**
 * 用户名-密码检查结果处理
 */
class AccountCheckListener implements LoginCheckListener {

	@Override
	public void onCheckChanged(String user, String pwd, boolean canLogin) {
		AppLog.debug(LoginActivity.tag,"check user:"+user+" isLogin:"+canLogin);
		activity.setLoginInfo(canLogin, user, pwd);
		if(canLogin) {
			activity.loginButton.setBackgroundResource(R.drawable.bt_green);
		}else{
			activity.loginButton.setBackgroundResource(R.drawable.bt_gray);
		}
	}

	final LoginActivity activity;
	AccountCheckListener(LoginActivity a) {
			super();
			this.activity = a;
	}
}
