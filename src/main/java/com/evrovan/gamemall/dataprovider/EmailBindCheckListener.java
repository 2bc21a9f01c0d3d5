/*
 * Handles the reply of the phone-binding check sent after an email login. A reply entity of 0
 * becomes failure code 3 on the caller's listener, even though the login has already reported
 * success. Any other value, and a failed check, is only logged.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * 邮箱登录的用户是否绑定手机的回调函数
 */
class EmailBindCheckListener implements RequestCallback {

    private final ResultCallback listener;

    final LoginResultListener parent;

    EmailBindCheckListener(LoginResultListener parent, ResultCallback listener) {
        this.parent = parent;
        this.listener = listener;
    }

    /**
     * 请求返回成功回调
     * */
    @Override
    public void onSuccess(int code, String msg, Object entity) {
        // 未绑定手机时通知失败
        if ((Integer) entity == 0) {
            AppLog.debug(LoginManager.TAG, "check email not bind moblie");
            listener.onFailure(3, "Email is not bound phone number");
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, Object entity) {
        AppLog.debug(LoginManager.TAG, "check email onFailure");
    }

}
