/*
 * Keeps PushManager in a service and lets it decide, per start intent, when the service stops.
 */
package com.evrovan.udp.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Push服务：创建时启动PushManager，每个启动Intent交给PushManager处理；
 * PushManager返回false时停止自身。
 */
public class PushService extends Service {

	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		PushManager.getInstance(getApplicationContext()).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!PushManager.getInstance(getApplicationContext()).handleIntent(intent)) {
			handler.post(new StopServiceRunnable(this));
		}
		// START_STICKY asks the system to recreate the service after it is killed, and then a null
		// intent may reach handleIntent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
