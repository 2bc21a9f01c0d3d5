/*
 * Turns a posted tab switch into message 1, with the tab in arg1 and the second-level page in
 * arg2, which MainHandler uses to switch the tab and the pager.
 */
package com.evrovan.gamemall.activitys;

import android.os.Message;

class TabSwitchRunnable implements Runnable {
	@Override
	public void run() {
    	Message msg = new Message();
    	msg.what = 1;
    	msg.arg1 = index;
    	msg.arg2 = secIndex;
		receiver.activity.handler.sendMessage(msg);
	}

	final TabSwitchReceiver receiver;
	private final int index;
	private final int secIndex;
	TabSwitchRunnable(TabSwitchReceiver r,int index,int secIndex) {
			super();
			this.receiver = r;
			this.index = index;
			this.secIndex = secIndex;
	}
}
