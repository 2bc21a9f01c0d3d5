/*
 * Reads the saved accounts from the activity's user manager and fills the activity's name array
 * and name-to-account map in list order. It then posts two follow-up tasks: one sets multi-account
 * mode, and one shows the first account when any exist.
 */
package com.evrovan.gamemall.activitys;

import java.util.List;

import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

/**
 * 加载账号操作
 */
class AccountLoadRunnable implements Runnable {

	@Override
	public void run() {
		final List<UserInfo> uinfos = activity.userManager.getAccounts();
		final int size = uinfos.size();
		activity.accountNames = new String[size];
		for(int i = 0;i < size;i ++) {
			UserInfo ui = uinfos.get(i);
			String u = ui.getUsername();
			// A duplicate username replaces the earlier map entry but still takes its own array
			// slot, so the map can hold fewer entries than the array.
			activity.accountMap.put(u, ui);
			activity.accountNames[i] = u;
		}

		ConfigManager.getInstance().post(new MultiAccountModeRunnable(this));
		if(!activity.accountMap.isEmpty()) {
			// 显示第一条账号密码
			final UserInfo ui = activity.accountMap.get(activity.accountNames[0]);
			ConfigManager.getInstance().post(new AccountDisplayRunnable(this,ui));
		}
	}
	
	final LoginActivity activity;
	AccountLoadRunnable(LoginActivity a) {
		super();
		this.activity = a;
	}
}
