/*
 * Delivers deferred broadcasts: a message whose what is 0 carries an Intent in obj, which is
 * broadcast through the owning PushManager's context.
 */
package com.evrovan.udp.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {

	final PushManager manager;

	PushHandler(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = (Intent) msg.obj;
			this.manager.context.sendBroadcast(intent);
		default:
		}
	}
}
