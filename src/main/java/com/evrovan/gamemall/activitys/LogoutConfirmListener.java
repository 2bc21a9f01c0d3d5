/*
 * Confirms logout: it closes the dialog, clears the login through LoginManager, sends the
 * user-update broadcast and a tab broadcast with arguments 1 and 0, then closes the settings
 * screen.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.LoginManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final ConfigActivity activity;

    LogoutConfirmListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginManager.getInstance().logout();
        LoginManager.getInstance().sendUserUpdateBroadcast(activity);
        MainActivity.sendTabBroadcast(activity, 1, 0);
        activity.finish();// 退出设置页面
    }
}
