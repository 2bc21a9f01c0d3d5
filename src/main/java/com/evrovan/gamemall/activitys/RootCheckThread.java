/*
 * Background thread that checks for root access and stores the result in GameApplication. Without
 * root it writes autoInstall false to the private configData preferences; with root the preference
 * is left as it is.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evrovan.gamemall.common.ShellExecutor;

/**
 * 权限获取操作
 */
class RootCheckThread extends Thread {
	@Override
	public void run() {
		boolean permission = ShellExecutor.isRootAvailable();
		GameApplication.hasRootPermission = permission;
		SharedPreferences prefs = activity.getSharedPreferences("configData", Context.MODE_PRIVATE);
		if(!permission) {
			prefs.edit().putBoolean("autoInstall", false).commit();
			Log.i(MainActivity.TAG, "unroot autoInstall is false");
		}
	}
	
	final MainActivity activity;
	RootCheckThread(MainActivity a) {
		super();
		this.activity = a;
	}
}
