/*
 * Dialog button handler that opens the detail screen for the game currently selected in the update
 * list, reading that selection through the dialog's list fragment.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.DialogInterface;

import com.evrovan.gamemall.activitys.GameDetailActivity;

class DetailClickListener implements DialogInterface.OnClickListener {
	DetailClickListener(UpdateDialogFragment dialogFragment) {
		super();
		dialog = dialogFragment;
	}
	final UpdateDialogFragment dialog;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		GameDetailActivity.start(dialog.getActivity(), dialog.fragment.selectedGame);
	}
}
