/*
 * Common parent for the app's plain activities. On each create it installs CrashHandler as the
 * process-wide uncaught exception handler. It offers a back listener that subclasses attach to
 * backButton, and it keeps one reusable ProgressDialog.
 */
package com.evrovan.gamemall.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrovan.gamecenter.sdk.util.CrashHandler;

public class BaseActivity extends Activity {

	static String tag = "BaseActivity";
	protected View backButton;

	public View.OnClickListener backClickListener = new BackButtonListener(this);
	private ProgressDialog progressDialog;

	/**
	 * Creates the dialog once, with the first context passed, and reuses it afterward, changing
	 * only the message. Callers must call show() themselves, as FeedBackActivity does.
	 */
	public Dialog showProgress(Context context, String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
