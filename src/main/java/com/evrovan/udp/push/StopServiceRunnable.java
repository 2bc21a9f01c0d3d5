/*
 * Runnable that stops the given PushService by calling its stopSelf.
 */
package com.evrovan.udp.push;

public class StopServiceRunnable implements Runnable {
	
	private PushService service;

	public StopServiceRunnable(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stopSelf();
	}
	
}
