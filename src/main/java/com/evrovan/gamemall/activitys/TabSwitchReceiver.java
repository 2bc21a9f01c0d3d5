/*
 * Receives the show-selected-tab broadcast, reads index and secIndex from its extras and posts a
 * TabSwitchRunnable to the main activity's handler. Other actions, missing extras or a null
 * handler are ignored.
 */
package com.evrovan.gamemall.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.gamemall.dataprovider.AppConstants;

class TabSwitchReceiver extends BroadcastReceiver {
	TabSwitchReceiver(MainActivity a) {
		super();
		this.activity = a;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(AppConstants.SHOW_SELECTED_TAB_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
    		if(bundle != null) {
    			if(activity.handler != null) {
    				// Missing keys read as 0, so a broadcast without them selects the first tab
    				// and first page.
    				int tab = bundle.getInt("index");
    				int secIndex = bundle.getInt("secIndex");

    				activity.handler.post(new TabSwitchRunnable(this,tab, secIndex));
    			}
    		}
        }		
	}
	
	final MainActivity activity;
}
