/*
 * Gathers the device and app details that the push payload reports: the system ANDROID_ID, this
 * app's versionName, and a DeviceInfo built from Build constants, ActivityManager memory figures,
 * a check for su files and a joined package list. getUid and getAppVersion catch any exception and
 * return the empty string, as they do for a null value, so callers get a non-null String from
 * them. getDeviceInfo also catches failures, but only in the memory lookup, where it writes "0" to
 * both memory fields.
 */
package com.evrovan.udp.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evrovan.udp.push.payload.DeviceInfo;

import java.io.File;

/**
 * 应用与设备信息
 */
public class AppUtils {

	/**
	 * 用户标识：系统的ANDROID_ID，取不到时为空串。
	 */
	public static String getUid(Context context) {
		// The lookup sits in a try, so a failing resolver gives the same "" as a missing id, and
		// one Strings.isEmpty check covers both.
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 本应用的versionName，取不到时为空串。
	 */
	public static String getAppVersion(Context context) {
		try {
			// The package name comes from the application context, and flags 0 asks for no extra
			// package data. A NameNotFoundException lands in the catch below and yields "".
			String version = context.getPackageManager().getPackageInfo(
					context.getApplicationContext().getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设备信息：Build的各项、可用/总内存（字节）、是否root（"1"/"0"）、集成Push的应用包名（逗号分隔）。
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.setBrand(Build.BRAND);
		info.setManufacturer(Build.MANUFACTURER);
		info.setModel(Build.MODEL);
		info.setProduct(Build.PRODUCT);
		// SDK_INT is stored as a decimal string, for example 19 becomes "19".
		info.setSdk(String.valueOf(Build.VERSION.SDK_INT));
		info.setReleaseVersion(Build.VERSION.RELEASE);
		// Both memory fields are set inside one try, so a failure sets both to "0". MemoryInfo
		// counts bytes, so 1073741824 is stored as "1073741824".
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memory);
			info.setAvailMemory(String.valueOf(memory.availMem));
			info.setTotalMemory(String.valueOf(memory.totalMem));
		} catch (Exception e) {
			e.printStackTrace();
			info.setAvailMemory("0");
			info.setTotalMemory("0");
		}
		info.setIsRoot(isRooted() ? "1" : "0");
		// TextUtils.join puts commas only between names, so a list of one package has no comma.
		info.setPushPackages(TextUtils.join(",", AppUtil.getPushPackages(context)));
		return info;
	}

	/**
	 * Returns true at the first of the three su paths that exists. It only tests that the file is
	 * present and never runs it.
	 */
	private static boolean isRooted() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
