/*
 * Stand-in for the outside SDK's Uninstall class (com.evrovan.gamecenter.sdk.util), which can't be
 * had; written from its callers (GameApplication). The real one tracks uninstalls of the app; this
 * one does nothing.
 */
package com.evrovan.gamecenter.sdk.util;

import android.content.Context;

public class Uninstall {

	private static final Uninstall INSTANCE = new Uninstall();

	private Uninstall() {
	}

	public static Uninstall getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
