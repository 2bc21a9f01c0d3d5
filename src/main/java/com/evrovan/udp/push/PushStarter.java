/*
 * Client-side entry points that read the app's manifest meta-data (appid, appkey, SdkVersion),
 * save the app id to a shared preferences file and broadcast a METHOD intent naming the requested
 * operation. startPush sends start_push and then bind_push with with_initialize true; bindPush
 * sends bind_push with with_initialize false. Every intent comes from createMethodIntent, and
 * nothing is done when the context is null or the manifest has no meta-data.
 */
package com.evrovan.udp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evrovan.udp.push.util.AppUtils;

/**
 * 启动Push服务
 * 
 */
public class PushStarter {

	/**
	 * 用于启动Push服务
	 * @param ctx 通常为getApplicationContext()
	 */
	public static void startPush(Context ctx) {
		if (ctx != null) {
			try {
				String pkg = ctx.getApplicationContext().getPackageName();
				ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					// A missing appid reads as 0, which is stored and sent as "0".
					int appId = info.metaData.getInt("appid", 0);
					String appid = String.valueOf(appId);
					// World-readable, multi-process mode lets other processes and packages read
					// the stored app id.
					SharedPreferences prefs = ctx.getSharedPreferences(pkg + ".push_service_setting", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("appid", appid);
					editor.commit();

					String appKey = info.metaData.getString("appkey");
					Intent intent = createMethodIntent(ctx);
					intent.putExtra("method", "start_push");
					intent.putExtra("app_id", appid);
					intent.putExtra("app_key", appKey);
					intent.putExtra("package", ctx.getApplicationContext().getPackageName());
					ctx.sendBroadcast(intent);
					// Re-reads the meta-data and sends a second broadcast; it throws if SdkVersion
					// is not 2, after start_push has already gone out.
					bindPushWithInit(ctx);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 用于绑定推送
	 * @param ctx 通常为getApplicationContext()
	 */
	public static void bindPush(Context ctx) {
		if (ctx != null) {
			try {
				String pkg = ctx.getApplicationContext().getPackageName();
				ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					int appId = info.metaData.getInt("appid", 0);
					String appid = String.valueOf(appId);
					SharedPreferences prefs = ctx.getSharedPreferences(pkg + ".push_service_setting", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("appid", appid);
					editor.commit();

					String appKey = info.metaData.getString("appkey");

					int sdkVersion = info.metaData.getInt("SdkVersion");
					// Only SdkVersion 2 is accepted; any other value, including a missing one read
					// as 0, throws before the broadcast, though the app id is already saved.
					if (2 != sdkVersion) {
						throw new RuntimeException("AndroidManifest 中配置的SdkVersion不正确");
					}

					Intent intent = createMethodIntent(ctx);
					intent.putExtra("method", "bind_push");
					intent.putExtra("app_id", appid);
					intent.putExtra("app_key", appKey);
					intent.putExtra("app_version", AppUtils.getAppVersion(ctx));
					intent.putExtra("package", ctx.getApplicationContext().getPackageName());
					// The version sent is the constant 2 that the check above requires.
					intent.putExtra("sdk_version", 2);
					// false marks a plain bind; bindPushWithInit sends the same request with true.
					intent.putExtra("with_initialize", false);
					ctx.sendBroadcast(intent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 绑定推送，并要求初始化
	 * @param ctx 通常为getApplicationContext()
	 */
	private static void bindPushWithInit(Context ctx) {
		// Same steps as bindPush except with_initialize is true; called only from startPush.
		if (ctx != null) {
			try {
				String pkg = ctx.getApplicationContext().getPackageName();
				ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					int appId = info.metaData.getInt("appid", 0);
					String appid = String.valueOf(appId);
					SharedPreferences prefs = ctx.getSharedPreferences(pkg + ".push_service_setting", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("appid", appid);
					editor.commit();

					String appKey = info.metaData.getString("appkey");

					int sdkVersion = info.metaData.getInt("SdkVersion");
					if (2 != sdkVersion) {
						throw new RuntimeException("AndroidManifest 中配置的SdkVersion不正确");
					}

					Intent intent = createMethodIntent(ctx);
					intent.putExtra("method", "bind_push");
					intent.putExtra("app_id", appid);
					intent.putExtra("app_key", appKey);
					intent.putExtra("app_version", AppUtils.getAppVersion(ctx));
					intent.putExtra("package", ctx.getApplicationContext().getPackageName());
					intent.putExtra("sdk_version", 2);
					intent.putExtra("with_initialize", true);
					ctx.sendBroadcast(intent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The intent has the shared METHOD action and no target package, so it goes to every receiver
	 * for that action; on API 12 and later it also reaches stopped packages.
	 */
	private static Intent createMethodIntent(Context ctx) {
		Intent intent = new Intent("com.evrovan.pushservice.action.METHOD");
		if (android.os.Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		return intent;
	}
}
