/*
 * Holds one random push device id per app in SharedPreferences, creating it on the first
 * getDeviceId and dropping it on clear. Both public methods are static synchronized, so within one
 * process a read and a clear cannot interleave and two threads cannot each create a different id.
 */
package com.evrovan.udp.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push用的设备标识（udid）：首次使用时生成一个随机id，保存在
 * &lt;包名&gt;.push_service_setting 的 DEVICE_ID 中；服务器返回1018时清除，下次重新生成。
 */
public class DeviceIdProvider {

	private static final String KEY_DEVICE_ID = "DEVICE_ID";

	public static synchronized String getDeviceId(Context context) {
		SharedPreferences sp = getSettings(context);
		String id = sp.getString(KEY_DEVICE_ID, null);
		if (Strings.isEmpty(id)) {
			// A UUID with its four dashes removed leaves 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_DEVICE_ID, id);
			// commit writes synchronously, so the id is stored before it is returned to the
			// caller.
			editor.commit();
		}
		return id;
	}

	public static synchronized void clear(Context context) {
		SharedPreferences.Editor editor = getSettings(context).edit();
		editor.remove(KEY_DEVICE_ID);
		editor.commit();
	}

	private static SharedPreferences getSettings(Context context) {
		String name = context.getApplicationContext().getPackageName() + ".push_service_setting";
		return context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
}
