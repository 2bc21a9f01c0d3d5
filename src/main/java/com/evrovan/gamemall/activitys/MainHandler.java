/*
 * Handles main-activity messages on the handler's looper thread. Message 1 switches the tab host
 * to arg1 and, for tab 0 or 2, moves that tab's static pager to page arg2. Message 2 starts a
 * version check, and other codes are ignored.
 */
package com.evrovan.gamemall.activitys;

import android.os.Handler;
import android.os.Message;

import com.evrovan.gamemall.activity.fragments.FindGameFragment;
import com.evrovan.gamemall.activity.fragments.GameNewsFragment;
import com.evrovan.gamemall.dataprovider.NetDataProvider;

/**
 * 标签切换消息处理
 */
class MainHandler extends Handler {

	MainHandler(MainActivity act) {
		super();
		this.activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
	    		final int tab = msg.arg1;
	    		final int secondIndex = msg.arg2;
	    		activity.tabHost.setCurrentTab(tab);
	    		if(tab==0){
	    			FindGameFragment.pager.setCurrentItem(secondIndex);
	    		}
	    		if(tab==2){
	    			GameNewsFragment.pager.setCurrentItem(secondIndex);
	    		}
				break;
			case 2:
				NetDataProvider.getInstance().checkVersion(activity);
				break;
			default:
				break;
		}
	}
	final MainActivity activity;
}
