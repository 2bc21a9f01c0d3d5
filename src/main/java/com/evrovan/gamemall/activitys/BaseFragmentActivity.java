/*
 * Fragment-based counterpart of BaseActivity: on every create it replaces the process-wide default
 * uncaught exception handler with a CrashHandler for this activity.
 */
package com.evrovan.gamemall.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evrovan.gamecenter.sdk.util.CrashHandler;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
