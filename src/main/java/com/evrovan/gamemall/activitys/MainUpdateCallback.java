/*
 * After a local cache refresh completes, it refreshes the activity's user manager, but only once
 * that manager reports it is ready.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.RefreshCallback;

/**
 * 本地缓存刷新回调
 */
class MainUpdateCallback implements RefreshCallback {

	@Override
	public void onComplete() {
        if(activity.userManager.isReady()) {
        	activity.userManager.refresh(activity);
        }
	}
	
	final MainActivity activity;
	MainUpdateCallback(MainActivity a) {
		super();
		this.activity = a;
	}
}
