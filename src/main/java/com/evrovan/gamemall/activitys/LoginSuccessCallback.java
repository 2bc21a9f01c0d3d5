/*
 * Runs after a login refresh in the personal center. It counts attempts on the activity and, if
 * the user is logged in, broadcasts a user update and uploads the pending avatar bitmap.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.RefreshCallback;

class LoginSuccessCallback implements RefreshCallback {

    final PersonalCenterActivity activity;

    private final Bitmap bitmap;

    LoginSuccessCallback(PersonalCenterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onComplete() {
        activity.loginAttempts++;
        // Only the fifth completion returns before the login check; every other count, including
        // those above five, goes on to check the login.
        if (activity.loginAttempts == 5) {
            return;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            AppLog.info(PersonalCenterActivity.TAG, "login ok");
            LoginManager.getInstance().sendUserUpdateBroadcast(activity);
            activity.uploadPhoto(bitmap);
        }
    }
}
