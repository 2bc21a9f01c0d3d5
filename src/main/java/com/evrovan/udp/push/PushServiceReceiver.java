/*
 * Handles push broadcasts on the app side. It forwards METHOD intents to PushService, builds and
 * posts notifications for SHOW, handles taps on those notifications for CLICK, and repeats
 * PushRemoveAppReceiver's package-removed handling. A SHOW intent becomes a notification whose
 * PendingIntent targets this receiver with a CLICK action carrying the url, ids, clearable flag,
 * payload, title, text and the notification's own tag and id. The CLICK branch uses those extras
 * to rebroadcast a message click to this app, open the url or launch the app, and cancel ongoing
 * notifications. It then sends CLICK_ACK to the push service class named in the extras. Every
 * branch runs inside one try block that only logs exceptions.
 */
package com.evrovan.udp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("com.evrovan.pushservice.action.METHOD".equals(action)) {
				// Only the target class changes, so PushService receives the same action and
				// extras.
				intent.setClass(context, PushService.class);
				context.startService(intent);
			} else if ("com.evrovan.pushservice.action.notification.SHOW".equals(action)) {
				SharedPreferences sp = context.getSharedPreferences(context.getApplicationContext().getPackageName()
						+ ".push_service_setting", Context.MODE_WORLD_READABLE + Context.MODE_MULTI_PROCESS);
				// A missing preference means notifications are shown; only an explicit false
				// suppresses them.
				boolean isDisplay = sp.getBoolean("noti_display", true);
				if (!isDisplay) {
					return;
				}

				String push_service_package = intent.getStringExtra("push_service_package");
				String push_service_name = intent.getStringExtra("push_service_name");
				String appid = intent.getStringExtra("app_id");
				String msgid = intent.getStringExtra("message_id");
				String data = intent.getStringExtra("data");
				String payload = intent.getStringExtra("payload");
				String messageKey = intent.getStringExtra("message_key");

				showNotification(context, push_service_package, push_service_name, data, appid, msgid, payload,
						messageKey);
			} else if ("com.evrovan.pushservice.action.notification.CLICK".equals(action)) {
				String appid = intent.getStringExtra("app_id");
				String msgid = intent.getStringExtra("message_id");
				String url = intent.getStringExtra("url");
				String clearable = intent.getStringExtra("clearable");

				String push_service_package = intent.getStringExtra("push_service_package");
				String push_service_name = intent.getStringExtra("push_service_name");
				String payload = intent.getStringExtra("payload");
		    	String title = intent.getStringExtra("title");
				String text = intent.getStringExtra("text");
                                
				// The click is rebroadcast, limited to this app's package, before any url or
				// launcher handling, so listeners receive it whatever happens next.
				Intent clickintent = new Intent("com.evrovan.pushservice.action.message.CLICK");
				clickintent.setPackage(context.getApplicationContext().getPackageName());
				clickintent.putExtra("payload", payload);
				clickintent.putExtra("url", url);
				clickintent.putExtra("title", title);
				clickintent.putExtra("text", text);
				// FLAG_INCLUDE_STOPPED_PACKAGES exists from API level 12; setFlags replaces any
				// flags already on the intent.
				if (Build.VERSION.SDK_INT >= 12) {
					clickintent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				context.sendBroadcast(clickintent);

				if (!TextUtils.isEmpty(url)) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent urlReturn = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					urlReturn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The activity is started only when something resolves the view intent, which
					// avoids ActivityNotFoundException.
					List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(urlReturn, 1);
					if (list != null && list.size() > 0) { // 不为空
						context.startActivity(urlReturn);
					}
					// A clearable value of "0" made the notification ongoing in showNotification,
					// so a tap does not dismiss it; it is removed here using the tag and id stored
					// when it was created.
					if (clearable != null && clearable.equals("0")) {
						NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancel(intent.getStringExtra("notification_tag"), intent.getIntExtra("notification_id", 0));
					}
				} else {
					if (clearable != null && clearable.equals("0")) {
						NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancel(intent.getStringExtra("notification_tag"), intent.getIntExtra("notification_id", 0));
					}
					try {
						// Without a url, the app is launched only when no receiver in this package
						// handles the message-click broadcast; if one does, that receiver is left
						// to react.
						Intent myIntent = new Intent("com.evrovan.pushservice.action.message.CLICK");
						List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(myIntent,
								0);
						if (list != null && list.size() > 0) { // 不为空
							boolean isExist = false;
							for (ResolveInfo info : list) {
								String packageName = info.activityInfo.packageName;
								if (context.getApplicationContext().getPackageName().equals(packageName)) {
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(
										context.getApplicationContext().getPackageName());
								if (null != launcherIntent) {
									context.startActivity(launcherIntent);
								}
							}
						} else {
							Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(
									context.getApplicationContext().getPackageName());
							if (null != launcherIntent) {
								context.startActivity(launcherIntent);
							}
						}
					} catch (Exception e) {
					}
				}

				// The ack is sent as a service start to the class named in the SHOW extras, and
				// PushCommandHandler's CLICK_ACK branch turns it into a click report.
				Intent ackIntent = new Intent();
				ackIntent.setAction("com.evrovan.pushservice.action.notification.CLICK_ACK");
				ackIntent.setClassName(push_service_package, push_service_name);
				ackIntent.putExtra("app_id", appid);
				ackIntent.putExtra("message_id", msgid);
				context.startService(ackIntent);
			}  else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// 自动启动
				String packageName = intent.getDataString();
				// Same handling as PushRemoveAppReceiver: strip the "package:" prefix, ignore this
				// app's own removal, restart push, and send unbind_push with this app's id and
				// key.
				if (packageName.indexOf(":") > 0) {
					packageName = packageName.substring(packageName.indexOf(":") + 1);
				}
				if (!context.getApplicationContext().getPackageName().equals(packageName)) {
					try {
						PushStarter.startPush(context);
						String ownPackage = context.getApplicationContext().getPackageName();
						PackageManager pm = context.getPackageManager();
						ApplicationInfo appInfo = pm.getApplicationInfo(ownPackage, PackageManager.GET_META_DATA);
						if (appInfo.metaData != null) {
							String appid = appInfo.metaData.getInt("appid", 0) + "";
							SharedPreferences sp = context.getSharedPreferences(ownPackage + ".push_service_setting",
									Context.MODE_WORLD_READABLE + Context.MODE_MULTI_PROCESS);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("appid", appid);
							editor.commit();

							String appkey = appInfo.metaData.getString("appkey");
							// 通知Push Service
							Intent pushIntent = new Intent("com.evrovan.pushservice.action.METHOD");
							pushIntent.putExtra("method", "unbind_push");
							pushIntent.putExtra("package", packageName);
							pushIntent.putExtra("app_id", appid);
							pushIntent.putExtra("app_key", appkey);
							pushIntent.setClass(context, PushService.class);
							context.startService(pushIntent);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the data JSON for display fields, then posts a notification. Its tag and id are
	 * derived from the message id, or replaced by message_key when that key is a non-negative
	 * number. Any exception, including bad JSON or a non-numeric message key, is logged and
	 * nothing is posted.
	 */
	private void showNotification(Context context, String push_service_package, String push_service_name, String data,
			String appid, String msgid, String payload, String mkey) {
		try {
			JSONObject json = new JSONObject(data);
			String title = getJsonString(json, "title");
			String text = getJsonString(json, "text");
			String url = getJsonString(json, "url");
			String logo = getJsonString(json, "logo");
			String ring = getJsonString(json, "ring");
			String vibrate = getJsonString(json, "vibrate");
			String clearable = getJsonString(json, "clearable");
			String display = getJsonString(json, "display");
			String sound = getJsonString(json, "sound");

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// 设置通知点击时的发送广播
			Intent intent = new Intent();
			intent.setAction("com.evrovan.pushservice.action.notification.CLICK");
			intent.setClassName(context.getApplicationContext().getPackageName(),
					PushServiceReceiver.class.getName());
			if (Build.VERSION.SDK_INT >= 12) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			intent.putExtra("url", url);
			intent.putExtra("app_id", appid);
			intent.putExtra("message_id", msgid);
			intent.putExtra("clearable", clearable);
			intent.putExtra("push_service_package", push_service_package);
			intent.putExtra("push_service_name", push_service_name);
			intent.putExtra("payload", payload);
	    	intent.putExtra("title", title);
			intent.putExtra("text", text);

			// The default tag is the package name followed by the message id, paired with an id
			// from createNotificationId.
			String tag = context.getApplicationContext().getPackageName() + msgid;

			int mkeyinteger = -1;
			if (!TextUtils.isEmpty(mkey)) {
				mkeyinteger = Integer.parseInt(mkey);
			}

			int notificationId = createNotificationId(msgid);
			// With a message key, both tag and id become the key: key "7" gives tag "7" and id 7.
			// Any notification already shown under that pair is cancelled first, so the new
			// message replaces it.
			if (mkeyinteger >= 0) {
				notificationId = mkeyinteger;
				tag = notificationId + "";

				nm.cancel(tag, notificationId);
			}
			// 点击时按显示时的tag和id取消通知
			intent.putExtra("notification_tag", tag);
			intent.putExtra("notification_id", notificationId);

			// The id doubles as the PendingIntent request code, so notifications with different
			// ids get separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras of an
			// existing one with the same id.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification();
			int defaultLogoId = context.getResources().getIdentifier("default_noti_icon", "drawable",
					context.getApplicationContext().getPackageName());
			// Matches any string that starts with a digit.
			Pattern pattern = Pattern.compile("^(\\d+)(.*)");

			// A logo that is empty, starts with a digit or names no drawable leaves the
			// default_noti_icon drawable in place.
			if (!TextUtils.isEmpty(logo) && !pattern.matcher(logo).matches()) { // 防止获得R（整数）
				int logoId = context.getResources().getIdentifier(logo, "drawable",
						context.getApplicationContext().getPackageName());
				if (logoId > 0) {
					defaultLogoId = logoId;
				}
			}
			notification.icon = defaultLogoId;

			// Lights are always on; sound and vibration are added below unless their fields are
			// "0". Because getJsonString returns "" for absent keys, a missing field counts as
			// enabled.
			notification.defaults = Notification.DEFAULT_LIGHTS;

			if (!"0".equals(ring)) {
				if (!TextUtils.isEmpty(sound)) { // 自定义
					if (!pattern.matcher(sound).matches()) { // 防止获得R（整数）
						int soundId = context.getResources().getIdentifier(sound, "raw", context.getApplicationContext().getPackageName());
						// A named raw resource is played through an android.resource URI built
						// from its id. When the resource is missing, or the name starts with a
						// digit, the system default sound is used instead.
						Uri soundUri = soundId > 0 ? Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + soundId) : null;
						if (soundUri != null) {
							notification.sound = soundUri;
						} else {
							notification.defaults |= Notification.DEFAULT_SOUND;
						}
					} else {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				} else { // 默认
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
			}

			if (!"0".equals(vibrate)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			// "0" makes the notification ongoing so a tap does not dismiss it; the CLICK branch
			// then cancels it explicitly.
			if ("0".equals(clearable)) {
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
			} else {
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			}

			// A display value of "0" builds everything but posts nothing; the earlier cancel for a
			// message key has still taken effect.
			if (!"0".equals(display)) {
				notification.setLatestEventInfo(context, title, text, pendingIntent);
				notification.tickerText = title;
				notification.when = System.currentTimeMillis();

				nm.notify(tag, notificationId, notification);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concatenates the last four characters of the message id with a random number below 10000,
	 * removes underscores, and parses the result. For example, "x9_12" with random 305 gives
	 * "9_12305", which becomes 912305. An id shorter than four characters contributes nothing,
	 * leaving only the random number, and an empty id yields 0. At most eight digits result, which
	 * fits an int. Any other non-digit character makes Integer.valueOf throw
	 * NumberFormatException, which showNotification catches.
	 */
	private int createNotificationId(String messageId) {
		Random random = new Random();
		int randomInt = random.nextInt(10000);
		String prefix = "";
		if (TextUtils.isEmpty(messageId)) {
			prefix = "0";
		} else {
			if (messageId.length() >= 4) {
				prefix = messageId.substring(messageId.length() - 4, messageId.length());
			}
			prefix += randomInt;
		}
		prefix = prefix.replace("_", "");

		return Integer.valueOf(prefix);
	}

	/**
	 * Returns the value's string form, or "" when the key is absent or JSON null, so callers never
	 * receive null.
	 */
	private String getJsonString(JSONObject json, String key) {
		String value = "";
		if (!json.isNull(key)) {
			try {
				value = json.get(key).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
