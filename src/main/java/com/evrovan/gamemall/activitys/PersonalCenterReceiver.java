/*
 * Broadcast receiver that reloads the personal center's user info for every intent it receives;
 * the intent's action and extras are not read.
 */
package com.evrovan.gamemall.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalCenterReceiver extends BroadcastReceiver {

    final PersonalCenterActivity activity;

    PersonalCenterReceiver(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUserInfo();
    }

}
