/*
 * Completes a third-party login once the server answers. On success it logs page-view events,
 * stores the returned user and a login key built from the user id and the static login type,
 * broadcasts the user change, closes the login screen and notifies the static listener if one is
 * set. On failure it closes the screen, logs the details and passes the code and message to that
 * listener.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;

class ThirdLoginCallback implements RequestCallback {

    final ThirdLoginActivity activity;

    ThirdLoginCallback(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        new PageViewTransaction(null, activity, "dlzc", "dlzc_gnx_cg").fetch();
        LoginManager.getInstance().setUser((UserInfo) data).setLoginKey(CommonUtils.buildLoginKey(activity.userId, ThirdLoginActivity.loginType));
        LoginManager.getInstance().sendUserUpdateBroadcast(activity);
        activity.finish();
        if (ThirdLoginActivity.loginListener != null) {
            ThirdLoginActivity.loginListener.onSuccess(0, (UserInfo) data);
            AppLog.debug(activity.logTag, "Third login ok, Begin login to Server!");
        }

        // Only "qq" and "sina" get a provider-specific success event; any other login type records
        // just the generic event above.
        if ("qq".equals(ThirdLoginActivity.loginType)) {
            new PageViewTransaction(null, activity, "dlzc", "dlzc_qq_cg").fetch();
        } else if ("sina".equals(ThirdLoginActivity.loginType)) {
            new PageViewTransaction(null, activity, "dlzc", "dlzc_sina_cg").fetch();
        }
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        activity.finish();
        AppLog.debug(activity.logTag, "http call back failure+" + code + " " + msg + " " + data);
        if (ThirdLoginActivity.loginListener != null)
            ThirdLoginActivity.loginListener.onFailure(code, msg);
    }
}
