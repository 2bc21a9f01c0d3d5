package com.evrovan.gamemall.activity.fragments;

/**
 * Posted once the recommend data is loaded, so the banner carousel is filled outside any fragment
 * transaction.
 */
class BannerLoadRunnable implements Runnable {

	@Override
	public void run() {
		// Does nothing when the carousel is gone or already filled.
		FindGameFragment.showBanners();
	}
}
