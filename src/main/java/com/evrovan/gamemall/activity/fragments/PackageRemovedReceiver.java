package com.evrovan.gamemall.activity.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;

/**
 * On a package added or removed, the update list re-reads the updatable games and redraws.
 */
class PackageRemovedReceiver extends BroadcastReceiver {
	final MyUpdateListFragment fragment;

	PackageRemovedReceiver(MyUpdateListFragment updateListFragment) {
		fragment = updateListFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.games = InstalledAppManager.getInstance().getHiddenGames();
		ConfigManager.getInstance().post(new UpdateRefreshRunnable(fragment));
	}
}
