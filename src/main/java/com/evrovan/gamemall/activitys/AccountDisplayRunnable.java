/*
 * Puts one saved account's username and password into the login activity's fields, reaching the
 * activity through the loader that posted it.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;

class AccountDisplayRunnable implements Runnable {

	@Override
	public void run() {
		loader.activity.userInput.setText(user.getUsername());
		loader.activity.passwordInput.setText(user.getPassword());
	}
	
	final AccountLoadRunnable loader;
	private final UserInfo user;
	AccountDisplayRunnable(AccountLoadRunnable l,UserInfo uinfo) {
			super();
			this.loader = l;
			this.user = uinfo;
	}
}
