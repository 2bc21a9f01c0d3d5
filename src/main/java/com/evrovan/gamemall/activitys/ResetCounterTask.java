/*
 * Timer task that resets the main activity's back-press counter to zero.
 */
package com.evrovan.gamemall.activitys;

import java.util.TimerTask;

class ResetCounterTask extends TimerTask {
	@Override
	public void run() {
		activity.backPressCount = 0;
	}
	
	final MainActivity activity;
	ResetCounterTask(MainActivity a) {
		super();
		this.activity = a;
	}
}
