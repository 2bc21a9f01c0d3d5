/*
 * ListActivity base that, like the other base activities, sets a CrashHandler as the default
 * uncaught exception handler on create and exposes a back click listener built from
 * BaseListBackListener.
 */
package com.evrovan.gamemall.activitys;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;

import com.evrovan.gamecenter.sdk.util.CrashHandler;

public class BaseListActivity extends ListActivity {

	static String tag = "BaseListActivity";

	public View.OnClickListener clickListener = new BaseListBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
