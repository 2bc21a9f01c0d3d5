/*
 * Receives the server's answer to the installed-package filter request and passes the game list to
 * InstalledAppManager.updateGameStates, using an empty list when the reply has none.
 */
package com.evrovan.gamemall.dataprovider;

import java.util.ArrayList;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class PkgFilterListener implements RequestCallback {
	final InstalledAppManager owner;

	PkgFilterListener(InstalledAppManager installedAppManager) {
		this.owner = installedAppManager;
	}

	@Override
	public void onSuccess(int code, String msg, Object entity) {
		if (entity != null) {
			owner.updateGameStates((ArrayList) entity);
		} else {
			owner.updateGameStates(new ArrayList());
		}
		// updateGameStates has already rebuilt addedGames, so the locally kept games end up at its
		// front, but observers were notified before this addition. filteredGames must already be
		// set by loadGames, since addAll needs a non-null list.
		owner.getAddedGames().addAll(0, owner.getFilteredGames());
		AppLog.debug("liutz1", "pkgName filter:" + entity);
	}

	/**
	 * Failures are ignored, and the added and updatable lists keep their previous contents.
	 */
	@Override
	public void onFailure(int code, String msg, Object entity) {
	}
}
