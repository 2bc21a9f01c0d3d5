/*
 * Click handler for the back button that finishes the installed-game list activity it holds.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

/**
 * 返回按钮动作处理
 */
class InstalledGameBackListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
	final InstalledGameListActivity activity;
	InstalledGameBackListener(InstalledGameListActivity a) {
		super();
		this.activity = a;
	}
}
