/*
 * Static helpers over android.util.Log; String.valueOf logs a null message as the text "null", and
 * trace and verbose both write at verbose level.
 */
package com.evrovan.gamemall.common;

import android.util.Log;

/**
 * 日志工具类: thin wrappers around android.util.Log.
 */
public class AppLog {

	private AppLog() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void trace(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
