package com.evrovan.gamemall.dataprovider.download;

import android.net.Uri;

/**
 * Contains the URI used by the download manager internally.
 */
public final class DownloadUris {

	/**
	 * The authority must match the download provider's manifest entry.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.evrovan.gmall.download/download");
}
