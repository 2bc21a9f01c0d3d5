/*
 * Dialog button handler that only dismisses the dialog it was clicked in. The update-all
 * confirmation uses it for its cancel button.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.DialogInterface;

class CancelClickListener  implements DialogInterface.OnClickListener {
	CancelClickListener(UpdateAllClickListener listener) {
		super();
		parent = listener;
	}
	final UpdateAllClickListener parent;
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
