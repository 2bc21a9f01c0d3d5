/*
 * Dispatches push-service intents to operations on the connection object that PushManager
 * supplies, reading the app id, key and package from intent extras. handleIntent chooses a branch
 * by action and then, for the METHOD action, by the "method" extra. Each branch that uses the
 * connection fetches it anew and skips its report when the connection is null. State is shared
 * with PushManager through its package cache keyed by app id, and with the receivers through the
 * ".push_service_setting" and ".push_service_setting_bind" preference files. App ids arrive as
 * strings and are parsed with Long.parseLong, so a missing or non-numeric id throws
 * NumberFormatException out of handleIntent.
 */
package com.evrovan.udp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evrovan.udp.push.util.AppUtils;
import com.evrovan.udp.push.util.AppUtil;
import com.evrovan.udp.push.util.DeviceIdProvider;

import java.util.HashMap;

public class PushCommandHandler {

	/**
	 * Source of both the connection and the app-id-to-package cache; assigned once, in the
	 * constructor.
	 */
	private PushManager service;
	
	private Context context;

	PushCommandHandler(Context context, PushManager service) {
		this.context = context;
		this.service = service;
	}

	/**
	 * Returns true only when a connection exists and a device id is available, after queuing a
	 * report for the app. With no connection or an empty device id, nothing is queued and false
	 * comes back.
	 */
	private boolean startPush(Intent intent) {
		boolean useConn = false;
		com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
		HashMap<String, String> packageCache = service.getPackageCache();
		if (connection != null) {
			String appId = intent.getStringExtra("app_id");
			String appKey = intent.getStringExtra("app_key");
			String packageName = intent.getStringExtra("package");
			
			// Only the first package seen for an app id is kept; a later start with the same id
			// and a different package leaves the cache unchanged.
			if (!packageCache.containsKey(appId)) {
				packageCache.put(appId, packageName);
			}

			String deviceId = DeviceIdProvider.getDeviceId(this.context);
			String uid = null;
			if(!TextUtils.isEmpty(deviceId)) {
				// Device ids with this prefix also send the uid from AppUtils.getUid; all other
				// ids report a null uid.
				if(deviceId.startsWith("SOGOU")) {
					uid = AppUtils.getUid(this.context);
					connection.queueReport(deviceId, uid, Long.parseLong(appId), appKey);
				} else {
				    connection.queueReport(deviceId, null, Long.parseLong(appId), appKey);
				}
				useConn = true;
			}
		}
		return useConn;
	}

	/**
	 * Reports a bind unconditionally unless with_initialize is set. When it is set, the report is
	 * skipped for a package already marked true in the bind preferences. sdk_version defaults to 2
	 * and is sent as its decimal string.
	 */
	private void bindPush(Intent intent) {
		com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
		if (connection != null) {
			String appId = intent.getStringExtra("app_id");
			String appKey = intent.getStringExtra("app_key");
			String appVersion = intent.getStringExtra("app_version");
			String packageName = intent.getStringExtra("package");
			int sdkVersionCode = intent.getIntExtra("sdk_version", 2);
			boolean withInitialize = intent.getBooleanExtra("with_initialize", false);

			if (!withInitialize) {
				connection.reportBind(Long.parseLong(appId), appVersion, sdkVersionCode + "", packageName, appKey);
			} else {
				SharedPreferences sp = context.getSharedPreferences(
						context.getApplicationContext().getPackageName() + ".push_service_setting_bind",
						Context.MODE_PRIVATE);
				// The flag is keyed by package name and defaults to false. The unbind_push branch
				// removes this key, so a later initializing bind reports again.
				boolean isBinded = sp.getBoolean(packageName, false);
				if (!isBinded) {
					connection.reportBind(Long.parseLong(appId), appVersion, sdkVersionCode + "", packageName, appKey);
				}
			}
		}
	}
	/**
	 * Returns false for a null intent, for stop_push, when startPush queues nothing, and at the
	 * two early exits of the restart branch. Every other path returns true, including unknown
	 * actions and unknown methods.
	 */
	public boolean handleIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		String action = intent.getAction();
		if ("com.evrovan.pushservice.action.METHOD".equals(action)) {
			// method gotten from intent.
			String method = intent.getStringExtra("method");
			if ("start_push".equals(method)) {
				return startPush(intent);
			} else if ("stop_push".equals(method)) {
				return false;
			} else if ("bind_push".equals(method)) {
				bindPush(intent);
			} else if ("connectivity_change".equals(method)) {
				// The returned connection is not used; this branch only calls getConnection and
				// then returns true.
				service.getConnection();
			} else if ("activity".equals(method)) {
				String appid = intent.getStringExtra("app_id");
				String appkey = intent.getStringExtra("app_key");
				com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
				if (connection != null) {
					connection.reportActive(Long.parseLong(appid), appkey);
				}
			} else if ("in_activity".equals(method)) {
				String appid = intent.getStringExtra("app_id");
				String appkey = intent.getStringExtra("app_key");
				com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
				if (connection != null) {
					connection.reportInactive(Long.parseLong(appid), appkey);
				}
			} else if ("unbind_push".equals(method)) {// 解绑

				String packageName = intent.getStringExtra("package");
				String appId = intent.getStringExtra("app_id");
				String appKey = intent.getStringExtra("app_key");
				SharedPreferences sp = context.getSharedPreferences(
						context.getApplicationContext().getPackageName() + ".push_service_setting_bind", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// commit writes synchronously, so the bind flag is removed before the unbind is
				// reported.
				editor.remove(packageName);
				editor.commit();

				com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
				if (connection != null) {
					connection.reportUnbind(Long.parseLong(appId), appKey, packageName);
				}
			}
		} else if ("com.evrovan.pushservice.action.notification.CLICK_ACK".equals(action)) { // 非广播
			// PushServiceReceiver sends this action after a notification tap; this branch reports
			// the click together with the message id.
			String appid = intent.getStringExtra("app_id");
			String msgid = intent.getStringExtra("message_id");
			com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
			if (connection != null) {
				connection.reportClick(Long.parseLong(appid), msgid);
			}
		} else if ("com.evrovan.pushservice.action.RESTART_PUSH".equals(action)) { // 重启
			com.evrovan.udp.push.connection.PushManager connection = service.getConnection();
			if (connection != null) {
				// Re-registration runs only while the connection is unregistered; the heartbeat
				// below runs in either case whenever the socket is connected.
				if (!connection.isRegistered()) {
					// Returning here also skips the heartbeat.
					if (AppUtil.shouldSkipRestart(context)) {
						return false;
					}
					try {
						String packageName = context.getApplicationContext().getPackageName();
						PackageManager pm = context.getPackageManager();
						ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
						if (appInfo.metaData != null) {
							// The app id is read as an int from manifest meta-data, so a missing
							// entry yields "0", which is then stored and later parsed as app id 0.
							String appid = appInfo.metaData.getInt("appid", 0) + "";
							SharedPreferences sp = context.getSharedPreferences(packageName + ".push_service_setting",
									Context.MODE_WORLD_READABLE + Context.MODE_MULTI_PROCESS);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("appid", appid);
							editor.commit();

							String appkey = appInfo.metaData.getString("appkey");

							// Repeats the startPush sequence, but takes the id and key from the
							// manifest instead of intent extras.
							HashMap<String, String> packageCache = service.getPackageCache();
							if (!packageCache.containsKey(appid)) {
								packageCache.put(appid, packageName);
							}
							String deviceId = DeviceIdProvider.getDeviceId(this.context);
							String uid = null;
							if(!TextUtils.isEmpty(deviceId)) {
								if(deviceId.startsWith("SOGOU")) {
									uid = AppUtils.getUid(this.context);
									connection.queueReport(deviceId, uid, Long.parseLong(appid), appkey);
								} else {
									connection.queueReport(deviceId, null, Long.parseLong(appid), appkey);
								}
							} else {
								// An empty device id ends this branch with false and sends no
								// heartbeat.
								return false;
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						// A failed lookup of this app's own package is only logged, and control
						// continues to the heartbeat check.
						e.printStackTrace();
					}
				}
				if (connection.isSocketConnected()) {
					connection.sendHeartbeat();
				}
			}

		}
		return true;
	}
}
