package com.evrovan.gamemall.activity.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.Iterator;

/**
 * On a package added or removed, its game leaves the update list (it is updated or gone), which
 * then redraws.
 */
class UpdateListPackageReceiver extends BroadcastReceiver {
	final MyUpdateListFragment fragment;

	UpdateListPackageReceiver(MyUpdateListFragment updateListFragment) {
		fragment = updateListFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent data is a "package:" URI whose scheme-specific part is the package name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		// Removing through the iterator lets the list shrink during the loop; every entry with
		// that package goes.
		for (Iterator i = fragment.games.iterator(); i.hasNext();) {
			if (((Game) i.next()).getPackageName().equals(pkgName)) {
				i.remove();
			}
		}
		// The redraw is posted rather than run inside onReceive.
		ConfigManager.getInstance().post(new UpdateRefreshRunnable(fragment));
	}
}
