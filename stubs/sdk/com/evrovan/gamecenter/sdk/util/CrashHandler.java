/*
 * Stand-in for the outside SDK's CrashHandler class (com.evrovan.gamecenter.sdk.util), which can't
 * be had; written from its callers (BaseActivity, BaseFragmentActivity, BaseListActivity) and from
 * ReportPage, which it opens. On an uncaught exception it keeps the stack trace as the crash log
 * (read by CommonUtils.getCrashLog), opens ReportPage with extra "content" = the stack trace, and
 * ends the process.
 */
package com.evrovan.gamecenter.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrovan.gamemall.activitys.ReportPage;
import com.evrovan.gamemall.common.CommonUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";

	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		PrintWriter writer = new PrintWriter(trace);
		ex.printStackTrace(writer);
		writer.flush();
		String content = trace.toString();
		Log.e(TAG, "uncaught exception in " + thread.getName() + "\n" + content);
		try {
			CommonUtils.handleReport(context, content);
			Intent intent = new Intent(context, ReportPage.class);
			intent.putExtra("content", content);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable t) {
			Log.e(TAG, "crash report failed", t);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
