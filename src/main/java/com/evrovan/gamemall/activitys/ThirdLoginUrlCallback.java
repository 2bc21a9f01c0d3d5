/*
 * Receives the login page address for third-party login. Non-null data is stored as the activity's
 * login URL, and cookies are synced before it loads; a failure is logged and its message shown.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class ThirdLoginUrlCallback implements RequestCallback {

    final ThirdLoginActivity activity;

    ThirdLoginUrlCallback(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int flag, String msg, Object data) {
        if (data != null) {
            activity.loginUrl = (String) data;
            activity.syncCookiesAndLoad();
        }
    }

    @Override
    public void onFailure(int flag, String msg, Object data) {
        AppLog.debug(activity.logTag, "loginHttpCallback onFailure code:" + flag + " msg:" + msg);
        activity.showLoginFailure(msg);
    }
}
