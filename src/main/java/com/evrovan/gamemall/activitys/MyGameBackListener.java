/*
 * Back-button click handler that finishes the game list activity it holds.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class MyGameBackListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	final MyGameListActivity activity;
	MyGameBackListener(MyGameListActivity a) {
			super();
			this.activity = a;
	}
}
