/*
 * Singleton that routes push traffic from the connection layer to target apps as broadcasts.
 * start() must succeed before handleIntent() does any work: it obtains the connection manager,
 * sets running, creates the app-id-to-package cache and schedules a repeating restart alarm for
 * PushService. handleIntent() then checks the connection and passes each Intent to a
 * PushCommandHandler. handlePushMessage() and handleBindResponse() resolve the destination package
 * for an app id and send broadcasts spaced at least 5 seconds apart, using lastSendTime and a
 * PushHandler to delay those that come too soon.
 */
package com.evrovan.udp.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrovan.udp.push.payload.ClientInfo;
import com.evrovan.udp.push.payload.PushMessage;
import com.evrovan.udp.push.util.AppUtil;

import java.util.HashMap;

/**
 * Push管理类
 */
public final class PushManager {

	Context context;
	private static PushManager instance = null;

	/**
	 * The command handler is given both the context and this manager.
	 */
	private PushManager(Context context) {
		this.context = context;
		intentHandler = new PushCommandHandler(this.context, this);
	}
	
	private PushCommandHandler intentHandler;

	/**
	 * 获取PushManager实例
	 * 
	 * @param context 通常为getApplicationContext()
	 */
	public static synchronized PushManager getInstance(final Context context) {
		// The context from the first call is kept; later calls return the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new PushManager(context);
		}

		return instance;
	}

	/**
	 * Repeat period in milliseconds that start() passes to scheduleRestart: 5 * 60 * 1000 =
	 * 300000.
	 */
	private static int restartInterval = 5 * 60 * 1000; // 默认5分钟
	private com.evrovan.udp.push.connection.PushManager connection;
	/**
	 * Wall-clock time of the latest broadcast, or the planned time of the latest delayed one;
	 * shared by all three send paths to keep broadcasts 5 seconds apart.
	 */
	private long lastSendTime = 0L;
	/**
	 * Built on the thread that constructs this manager, so delayed broadcasts run on that thread's
	 * Looper.
	 */
	private Handler handler = new PushHandler(this);

	private void cancelRestartAlarm() {
		Intent alarm = new Intent();
		alarm.setAction("com.evrovan.pushservice.action.RESTART_PUSH");
		alarm.setClass(context, PushService.class);
		// Same component, action and request code 0 as the PendingIntent in scheduleRestart, so
		// cancel removes that alarm.
		PendingIntent operation = PendingIntent.getService(context, 0, alarm, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(operation);
	}

	/**
	 * 触发重启闹铃
	 * 
	 * @param interval
	 *            时间间隔（毫秒）
	 */
	public void scheduleRestart(int interval) {

		cancelRestartAlarm();

		// 再次触发闹铃后服务会启动
		Intent restart = new Intent();
		restart.setClass(context, PushService.class);
		restart.setAction("com.evrovan.pushservice.action.RESTART_PUSH");
		PendingIntent op = PendingIntent.getService(context.getApplicationContext(), 0, restart, 0);

		// The first trigger is now, so the service is started at once and then every interval
		// milliseconds.
		long triggerTime = SystemClock.elapsedRealtime();
		AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		service.cancel(op);
		service.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, interval, op);
	}

	/**
	 * 处理接收到的数据
	 * 
	 * @param info 推送消息
	 */
	public void handlePushMessage(ClientInfo info) {
		// The receipt goes out before any check, so a message is acknowledged even when no target
		// package is found or its type is unknown.
		connection.sendReceipt(info.getMessageId());
		String appId = info.getAppId();
		// The cache is tried first; on a miss AppUtil is asked, and this method does not store the
		// result in the cache.
		String destPackage = packageCache.get(appId);
		if (TextUtils.isEmpty(destPackage)) {
			destPackage = AppUtil.getPackageByAppId(appId, context);
		}
		if (TextUtils.isEmpty(destPackage)) {
			return;
		}
		String category = info.getType();
		if (TextUtils.isEmpty(category)) {
			return;
		}
		// Type "0" is a data message, sent only with a non-empty payload; type "1" is a
		// notification; any other type is dropped.
		if ("0".equals(category)) {
			// data消息
			String payload = info.getPayload();
			if (!TextUtils.isEmpty(payload)) {
				final Intent intent = new Intent("com.evrovan.pushservice.action.message.RECEIVE");
				intent.setPackage(destPackage);
				intent.putExtra("payload", payload);
				// From API 12 broadcasts skip stopped packages by default; this flag lets the
				// intent reach an app that has not been launched.
				if (android.os.Build.VERSION.SDK_INT >= 12) {
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				// Example: last send at t=1000 and a message at t=3000: 6000 < 3000 is false, so
				// lastSendTime becomes 6000 and the intent waits 3000 ms; another at t=3500 is
				// queued for 11000.
				if (lastSendTime + 5000 < System.currentTimeMillis()) {
					context.sendBroadcast(intent);
					lastSendTime = System.currentTimeMillis();
				} else {
					// 如果在5秒内要发多条消息，发送到Handler延迟发送，会间隔5秒发送
					final Message message = new Message();
					message.what = 0;
					message.obj = intent;
					// 下一次发送时间推后5秒
					lastSendTime += 5000;
					// PushHandler.dispatchMessage broadcasts the intent in obj when what is 0.
					handler.sendMessageDelayed(message, lastSendTime - System.currentTimeMillis());
				}
			}
		} else if ("1".equals(category)) {
			// notification
			String payload = info.getPayload();
			final Intent intent = new Intent("com.evrovan.pushservice.action.notification.SHOW");
			if (android.os.Build.VERSION.SDK_INT >= 12) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			intent.setPackage(destPackage);
			// The receiver gets this service's package and the PushService class name along with
			// the message id and key.
			intent.putExtra("push_service_package", context.getApplicationContext().getPackageName());
			intent.putExtra("push_service_name", PushService.class.getName());
			intent.putExtra("data", info.getNotification());
			intent.putExtra("app_id", appId);
			intent.putExtra("message_id", info.getMessageId());
			intent.putExtra("payload", payload);
			intent.putExtra("message_key", info.getKey());
			if (lastSendTime + 5000 < System.currentTimeMillis()) {
				context.sendBroadcast(intent);
				lastSendTime = System.currentTimeMillis();
			} else {
				// 如果在5秒内要发多条消息，发送到Handler延迟发送，会间隔5秒发送
				final Message message = new Message();
				message.what = 0;
				message.obj = intent;
				// 下一次发送时间推后5秒
				lastSendTime += 5000;
				handler.sendMessageDelayed(message, lastSendTime - System.currentTimeMillis());
			}
		}
	}

	/**
	 * 处理绑定的回应
	 * 
	 * @param msg 绑定回应
	 */
	public void handleBindResponse(PushMessage msg) {
		// The numeric app id is turned into text to match the cache keys and the AppUtil lookup.
		String appId = String.valueOf(msg.getAppId());
		String destPackage = packageCache.get(appId);
		if (TextUtils.isEmpty(destPackage)) {
			destPackage = AppUtil.getPackageByAppId(appId, context);
		}
		if (TextUtils.isEmpty(destPackage)) {
			return;
		}
		try {
			// Records the destination package as bound in a preferences file named after this
			// app's package; a failure is only printed and the broadcast still goes out.
			SharedPreferences prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName() + ".push_service_setting_bind", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(destPackage, true);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String clientId = String.valueOf(msg.getClientId());
		String serverMsg = msg.getMsg();
		final Intent intent = new Intent("com.evrovan.pushservice.action.bind.RECEIVE");
		intent.setPackage(destPackage);
		intent.putExtra("clientid", clientId);
		intent.putExtra("msg", serverMsg);
		if (android.os.Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		if (lastSendTime + 5000 < System.currentTimeMillis()) {
			context.sendBroadcast(intent);
			lastSendTime = System.currentTimeMillis();
		} else {
			final Message message = new Message();
			message.what = 0;
			message.obj = intent;
			// 下一次发送时间推后5秒
			lastSendTime += 5000;
			handler.sendMessageDelayed(message, lastSendTime - System.currentTimeMillis());
		}
	}

	/**
	 * 开始服务
	 */
	public boolean start() {
		// Returns false without changing any state when AppUtil reports the service disabled.
		if (AppUtil.isDisabled(context)) {
			return false;
		}
		synchronized (this) {
			connection = com.evrovan.udp.push.connection.PushManager.getInstance(context);
			running = true;
			packageCache = new HashMap<String, String>();
			scheduleRestart(restartInterval);
			// Pushes lastSendTime 20 seconds ahead, so early broadcasts are delayed: started at
			// t=0, a message at t=1000 gets lastSendTime 25000 and is sent after 24000 ms.
			lastSendTime = System.currentTimeMillis() + 20000;
			return true;
		}
	}

	public boolean handleIntent(final Intent intent) {
		if (intent == null) {
			return false;
		}
		if (AppUtil.isDisabled(context)) {
			return false;
		}
		synchronized (this) {
			// Intents are ignored until start() has succeeded.
			if (!running) {
				return false;
			}

			// Intent处理
			connection.checkConnection();
			return intentHandler.handleIntent(intent);
		}
	}

	/**
	 * Written and read only inside this manager's monitor in start() and handleIntent().
	 */
	private Boolean running = false;

	/**
	 * 获取连接管理器
	 */
	public com.evrovan.udp.push.connection.PushManager getConnection() {
		return connection;
	}

	/**
	 * Created empty by each start() and null before it, so the two message handlers rely on
	 * start() having run.
	 */
	private HashMap<String, String> packageCache;

	/**
	 * 获取该服务缓存的包名
	 */
	public HashMap<String, String> getPackageCache() {
		// Returns the live map used for package lookups, not a copy.
		return packageCache;
	}
}
