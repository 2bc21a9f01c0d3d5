/*
 * Dialog button handler that opens the system uninstall screen for the selected game by starting
 * an android.intent.action.DELETE intent with a package URI.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener  {
	UninstallClickListener(UpdateDialogFragment dialogFragment) {
		super();
		dialog = dialogFragment;

	}
	final UpdateDialogFragment dialog;
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Example: package name a.b gives the URI package:a.b.
		Uri uri = Uri.parse((new StringBuilder("package:")).append(dialog.fragment.selectedGame.getPackageName()).toString());
		Intent intent = new Intent("android.intent.action.DELETE", uri);
		dialog.startActivity(intent);

	}
	
}
