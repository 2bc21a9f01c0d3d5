package com.evrovan.gamemall.activity.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the me tab when the current user changes (login, logout, new nickname or portrait).
 */
class AboutMeUpdateReceiver extends BroadcastReceiver {
	final AboutMeFragment fragment;

	AboutMeUpdateReceiver(AboutMeFragment aboutMeFragment) {
		fragment = aboutMeFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A receiver registered with the activity runs on the main thread, so the views can be
		// touched here.
		fragment.refreshUserInfo();
	}
}
