package com.evrovan.gamemall.activity.fragments;

import android.content.DialogInterface;

/**
 * The "确定" of the off-Wi-Fi question: closes it and updates all games.
 */
class UpdateAllConfirmListener implements DialogInterface.OnClickListener {
	final UpdateAllClickListener parent;

	UpdateAllConfirmListener(UpdateAllClickListener listener) {
		parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The dialog is closed before updateAll runs.
		dialogInterface.dismiss();
		parent.fragment.updateAll();
	}
}
