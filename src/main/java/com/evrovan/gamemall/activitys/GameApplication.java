/*
 * Application object that sets up shared services at process start. onCreate records the start
 * time and publishes itself as the static appContext. It then initializes the request queue, the
 * disk image cache and the background worker, followed by the uninstall tracker. Static fields
 * hold global settings read by screens, such as the root-permission flag that ConfigActivity
 * checks and the page size. onTerminate clears appContext, stops the worker, clears the caches and
 * drops the task queue.
 */
package com.evrovan.gamemall.activitys;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.gamecenter.sdk.util.Uninstall;
import com.evrovan.gamemall.dataprovider.BackgroundWorker;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request.RequestQueueHolder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GameApplication extends Application {
	public static Context appContext;

	public static BackgroundWorker backgroundWorker;

	private static final String tag = GameApplication.class.getSimpleName();

	private InstalledAppManager installedAppManager = InstalledAppManager
			.getInstance();

	public static boolean isDebugMode = false;

	public static boolean hasRootPermission = false;

	public static int pageSize = 20;

	public static String devServerUrl = "http://dev.g.games.example";

	public static String serverUrl = "http://g.games.example";

	/**
	 * Disk cache limit for images: 1024 * 1024 * 10 = 10,485,760 bytes, or 10 MB.
	 */
	private static int diskCacheSize = 1024 * 1024 * 10;

	/**
	 * Cached images are written as PNG with quality 100. PNG is lossless, so the quality value
	 * does not change the output.
	 */
	private static Bitmap.CompressFormat imageCompressFormat = Bitmap.CompressFormat.PNG;

	private static int imageQuality = 100;

	private LoginManager loginManager;

	public LoginManager getLoginManager() {
		return loginManager;
	}

	public void setLoginManager(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	private Uninstall uninstallTracker;
	/**
	 * A ConcurrentLinkedQueue can be added to and polled from several threads without outside
	 * locking; onTerminate sets it to null.
	 */
	private Queue taskQueue = new ConcurrentLinkedQueue();

	public Queue getTaskQueue() {
		return taskQueue;
	}

	private void initSdks() {
		RequestQueueHolder.init(this);
		initImageCache();
		backgroundWorker = BackgroundWorker.getInstance();
	}

	private void initImageCache() {
		ImageLoaderHolder.getInstance().init(this, getCacheDir().getPath() + "/images",
				diskCacheSize, imageCompressFormat, imageQuality);
	}

	private long startTime;

	@Override
	public void onCreate() {
		super.onCreate();
		startTime = System.currentTimeMillis();
		appContext = this;

		// initSdks runs before the uninstall tracker. Inside it, the request queue is set up
		// before the image cache and the worker.
		initSdks();

		uninstallTracker = Uninstall.getInstance();
		uninstallTracker.init(this);
	}

	@Override
	public void onTerminate() {
		appContext = null;
		backgroundWorker.quit();
		CacheCleaner.clearAll();
		taskQueue = null;
	}
}
