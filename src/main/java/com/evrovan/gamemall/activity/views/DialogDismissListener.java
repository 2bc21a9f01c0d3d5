/*
 * Click listener that dismisses the NicknameDialog it was built with, whichever view was clicked.
 */
package com.evrovan.gamemall.activity.views;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final NicknameDialog dialog;
    DialogDismissListener(NicknameDialog nicknameDialog) {
        this.dialog = nicknameDialog;
    }
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
