/*
 * Reacts to another package being removed by restarting push for this app. It then sends
 * PushService an unbind_push request carrying the removed package's name together with this app's
 * own app id and key from its manifest meta-data. Before that request is sent, the app id is
 * written to the shared push_service_setting preferences.
 */
package com.evrovan.udp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushRemoveAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// 自动启动
				String packageName = intent.getDataString();
				// The data string has the form "package:name", so everything up to and including
				// the first colon is dropped. A string with no colon, or with its colon at index
				// 0, is used as is.
				if (packageName.indexOf(":") > 0) {
					packageName = packageName.substring(packageName.indexOf(":") + 1);
				}
				// Removal of this app itself is ignored.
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
			// Catches anything else, such as a null data string, so no exception escapes
			// onReceive.
			e.printStackTrace();
		}
	}
}
