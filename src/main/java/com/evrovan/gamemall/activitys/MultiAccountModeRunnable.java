/*
 * Turns on the username field's multi-account mode only when the account map holds more than one
 * account.
 */
package com.evrovan.gamemall.activitys;

class MultiAccountModeRunnable implements Runnable {

	@Override
	public void run() {
		if(loader.activity.accountMap.size() > 1) {
			loader.activity.userInput.setMultiAccountMode(true);
		}else{
			loader.activity.userInput.setMultiAccountMode(false);
		}
	}
	
	final AccountLoadRunnable loader;
	MultiAccountModeRunnable(AccountLoadRunnable l) {
			super();
			this.loader = l;
	}
}
