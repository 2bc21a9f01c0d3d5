/*
 * When the personal center dialog is cancelled, this sets the activity's uploadEnabled flag back
 * to true, as the two avatar choice listeners also do.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class PersonalCenterCancelListener implements DialogInterface.OnCancelListener {

    final PersonalCenterActivity activity;

    PersonalCenterCancelListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.uploadEnabled = true;
    }
}
