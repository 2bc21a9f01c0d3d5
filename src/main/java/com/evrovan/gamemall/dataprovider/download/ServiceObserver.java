/*
 * Content observer that, on each change notification, tells the DownloadService its downloads
 * changed and then calls DownloadHelpers.adjustDownloads with that service.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrovan.gamemall.common.AppLog;

class ServiceObserver extends ContentObserver {
	final DownloadService service;

	public ServiceObserver(final DownloadService service) {
		// new Handler() binds to the Looper of the constructing thread, so onChange runs on that
		// thread and construction needs a Looper.
		super(new Handler());
		this.service = service;
	}

	@Override
	public void onChange(final boolean selfChange) {
		if (DownloadLogFlags.DEBUG) {
			AppLog.trace("DownloadManager",
					"Service ContentObserver received notification");
		}

		this.service.onDownloadsChanged();
		DownloadHelpers.adjustDownloads(this.service);
	}
}
