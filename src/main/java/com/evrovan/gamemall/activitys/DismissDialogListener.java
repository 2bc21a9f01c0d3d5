/*
 * Dialog button handler that closes its dialog whichever button was pressed, changing no settings
 * or saved state.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ConfigActivity activity;

    DismissDialogListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
