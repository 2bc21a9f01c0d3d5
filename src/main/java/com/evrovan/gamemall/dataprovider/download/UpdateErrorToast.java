/*
 * Runnable that shows a long toast with the update-error string from the provider's context; it
 * must run on a thread with a Looper.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.widget.Toast;

import com.evrovan.gamemall.R;

class UpdateErrorToast implements Runnable {
	final DownloadProvider provider;

	UpdateErrorToast(DownloadProvider provider) {
		this.provider = provider;
	}

	public void run() {
		Toast.makeText(provider.getContext(),
				provider.getContext().getString(R.string.download_flag_u_error),
				Toast.LENGTH_LONG).show();
	}
}
