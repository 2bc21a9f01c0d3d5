/*
 * Back-button click handler that finishes the list activity it holds.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

/**
 * 返回事件处理
 */
class BaseListBackListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
	final BaseListActivity activity;
	BaseListBackListener(BaseListActivity a) {
		super();
		this.activity = a;
	}
}
