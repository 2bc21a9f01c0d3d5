package com.evrovan.gamemall.activity.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Item dialog for the game in fragment.selectedGame. It offers ignore, details and uninstall.
 */
public class UpdateDialogFragment extends DialogFragment {

	final MyUpdateListFragment fragment;

	/**
	 * Used by the framework to recreate a dialog that was showing, e.g. on rotation; such a dialog
	 * has no list fragment and closes at once.
	 */
	public UpdateDialogFragment() {
		this(null);
	}

	UpdateDialogFragment(MyUpdateListFragment updateListFragment) {
		super();
		fragment = updateListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (fragment == null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setPositiveButton("忽略",new IgnoreClickListener(this))
			.setNeutralButton("详情",new DetailClickListener(this))
			.setNegativeButton("卸载",new UninstallClickListener(this));
		return builder.create();
	}

}
