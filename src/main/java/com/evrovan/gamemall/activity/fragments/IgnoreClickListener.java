/*
 * Dialog button handler that removes the selected game from the update list's games and redraws
 * the list. The game can come back when update() reloads the games from InstalledAppManager.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.DialogInterface;

import com.evrovan.gamemall.activity.view.adpater.GameUpdateAdapter;

class IgnoreClickListener  implements DialogInterface.OnClickListener {
	IgnoreClickListener(UpdateDialogFragment dialogFragment) {
		super();
		dialog = dialogFragment;

	}
	final UpdateDialogFragment dialog;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The cast holds because showGames always installs a GameUpdateAdapter.
		dialog.fragment.games.remove(dialog.fragment.selectedGame);
		((GameUpdateAdapter) dialog.fragment.getListAdapter()).notifyDataSetChanged();
	}
}
