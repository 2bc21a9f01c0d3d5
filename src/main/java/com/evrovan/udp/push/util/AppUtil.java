/*
 * Static helpers over the manifest meta-data and per-package preference files that push-enabled
 * apps share. This app's appid comes from its meta-data and decides whether push is on. Other push
 * apps are found by querying receivers of the METHOD action and reading each one's settings file
 * through a package context. Bind records sit in this app's private bind file keyed by package
 * name, and clear empties them together with the stored appid.
 */
package com.evrovan.udp.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 集成Push的应用的相关数据：appid与包名的对应、已绑定的应用、是否启用。
 * 每个应用启动Push时把自己的appid写进（world-readable的）&lt;包名&gt;.push_service_setting，
 * 绑定结果记在 &lt;本包名&gt;.push_service_setting_bind（包名 -&gt; true）。
 */
public class AppUtil {

	private static final String METHOD_ACTION = "com.evrovan.pushservice.action.METHOD";

	/**
	 * 按appid找到目标应用的包名：先看本应用的meta-data，再看其他集成Push的应用写下的appid。
	 */
	public static String getPackageByAppId(String appId, Context context) {
		if (Strings.isEmpty(appId)) {
			return null;
		}
		String ownPackage = context.getApplicationContext().getPackageName();
		// A match with this app's own meta-data wins without looking further; with no meta-data
		// that value is 0, so "0" also maps here.
		if (appId.equals(String.valueOf(getMetaAppId(context)))) {
			return ownPackage;
		}
		for (String pkg : getPushPackages(context)) {
			// This app's own settings file is skipped in the search; packages are tried in query
			// order and the first match wins.
			if (ownPackage.equals(pkg)) {
				continue;
			}
			try {
				Context other = context.createPackageContext(pkg, 0);
				SharedPreferences sp = other.getSharedPreferences(pkg + ".push_service_setting",
						Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
				if (appId.equals(sp.getString("appid", null))) {
					return pkg;
				}
			} catch (Exception e) {
				// A package that can't be opened or read is printed and skipped, and the search
				// goes on.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 本应用没有配置有效的appid（meta-data缺失或不大于0）时，Push不启用。
	 */
	public static boolean isDisabled(Context context) {
		return getMetaAppId(context) <= 0;
	}

	/**
	 * 重启闹铃到来而未登录时，只有应用启动过Push（设置中有appid）才自行重新登录。
	 */
	public static boolean shouldSkipRestart(Context context) {
		return Strings.isEmpty(getSettings(context).getString("appid", null));
	}

	/**
	 * 已绑定的应用包名，以逗号分隔。
	 */
	public static String getBinds(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getApplicationContext().getPackageName() + ".push_service_setting_bind", Context.MODE_PRIVATE);
		StringBuilder binds = new StringBuilder();
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			// Only true entries count: {a=true, b=false, c=true} gives "a,c", in the map's
			// iteration order.
			if (Boolean.TRUE.equals(entry.getValue())) {
				if (binds.length() > 0) {
					binds.append(",");
				}
				binds.append(entry.getKey());
			}
		}
		return binds.toString();
	}

	/**
	 * 服务器拒绝本设备（1018）时清除绑定记录和appid，等应用再次启动Push。
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor bindEditor = context.getSharedPreferences(
				context.getApplicationContext().getPackageName() + ".push_service_setting_bind", Context.MODE_PRIVATE).edit();
		bindEditor.clear();
		// commit writes synchronously, so the cleared records are stored when this returns.
		bindEditor.commit();
		SharedPreferences.Editor editor = getSettings(context).edit();
		editor.remove("appid");
		editor.commit();
	}

	/**
	 * 声明了Push接收器（METHOD）的应用包名。
	 */
	static List<String> getPushPackages(Context context) {
		List<String> packages = new ArrayList<String>();
		try {
			for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(new Intent(METHOD_ACTION), 0)) {
				String pkg = info.activityInfo.packageName;
				// A package with several matching receivers is listed once.
				if (!packages.contains(pkg)) {
					packages.add(pkg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packages;
	}

	private static int getMetaAppId(Context context) {
		try {
			String pkg = context.getApplicationContext().getPackageName();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// getInt returns 0 when the key is missing or isn't an integer, so such a value
				// reads as disabled.
				return info.metaData.getInt("appid", 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static SharedPreferences getSettings(Context context) {
		String name = context.getApplicationContext().getPackageName() + ".push_service_setting";
		return context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
}
