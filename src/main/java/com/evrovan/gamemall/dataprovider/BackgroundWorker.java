package com.evrovan.gamemall.dataprovider;

import android.os.Message;

import com.evrovan.gamemall.activity.views.DownloadActionThread;

public class BackgroundWorker extends ProviderThread {

	BackgroundWorker() {
	}

	// Lazy Loading
	public static BackgroundWorker requestInit() {
		return ServiceManagerHolder.instance;
	}

	public static InstalledAppManager sessionManager;
	public static GameManager downloadManager;
	public static NetDataProvider taskManager;
	public static DownloadActionThread viewManager;
	@Override
	public void onInit() {
		// scanLocalInstalledPackages
		sessionManager = InstalledAppManager.getInstance();
		downloadManager = GameManager.getInstance();
		taskManager = NetDataProvider.getInstance();
		viewManager = DownloadActionThread.getInstance();
		sessionManager.scanInstalledApps(context);		
		sessionManager.loadGames(context);
	}

	@Override
	public void handleTask(Message msg) {
		
	}


	@Override
	public boolean quit() {
		// The non-short-circuit & asks every manager, and this thread, to quit even when one
		// returns false.
		return downloadManager.quit() & taskManager.quit() & viewManager.quit() & super.quit();
	}
	

}
