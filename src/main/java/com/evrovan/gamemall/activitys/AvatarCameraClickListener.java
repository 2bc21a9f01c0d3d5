/*
 * Handles the camera choice in the avatar picker dialog. It logs a page-view event, sets the
 * activity's uploadEnabled flag to true, dismisses the dialog, and then starts photo capture
 * through the activity.
 */
package com.evrovan.gamemall.activitys;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class AvatarCameraClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;
    private final AlertDialog dialog;

    AvatarCameraClickListener(PersonalCenterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity, "grzx", "grzx_uv_txdj_xjpz").fetch();
        activity.uploadEnabled = true;
        dialog.dismiss();
        activity.takePhoto();
    }
}
