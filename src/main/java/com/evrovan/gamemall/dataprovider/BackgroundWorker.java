/*
 * Runs as a provider thread whose onInit binds the installed-app, game, network and
 * download-action singletons to static fields and then scans installed apps and loads games. The
 * one instance lives in ServiceManagerHolder, and quit asks every bound manager to quit along with
 * the thread.
 */
package com.evrovan.gamemall.dataprovider;

import android.os.Message;

import com.evrovan.gamemall.activity.views.DownloadActionThread;

public class BackgroundWorker extends ProviderThread {

	BackgroundWorker() {
	}

	// Lazy Loading
	public static BackgroundWorker getInstance() {
		// The holder class is initialized on its first access, so the worker is built once and
		// only when first requested.
		return ServiceManagerHolder.instance;
	}

	/**
	 * These statics stay null until onInit runs, and quit dereferences three of them.
	 */
	public static InstalledAppManager installedAppManager;
	public static GameManager gameManager;
	public static NetDataProvider netDataProvider;
	public static DownloadActionThread actionThread;
	@Override
	public void onInit() {
		// scanLocalInstalledPackages
		installedAppManager = InstalledAppManager.getInstance();
		gameManager = GameManager.getInstance();
		netDataProvider = NetDataProvider.getInstance();
		actionThread = DownloadActionThread.getInstance();
		// Installed apps are scanned before games are loaded, and both calls use the context field
		// from ProviderThread.
		installedAppManager.scanInstalledApps(context);		
		installedAppManager.loadGames(context);
	}

	@Override
	public void handleTask(Message msg) {
		
	}


	@Override
	public boolean quit() {
		// The non-short-circuit & asks every manager, and this thread, to quit even when one
		// returns false.
		return gameManager.quit() & netDataProvider.quit() & actionThread.quit() & super.quit();
	}
	

}
