/*
 * Handles the reply of a check on whether a phone number is registered, sent before logging in
 * with it. A reply of 0 reports failure code 2 with an "Unregistered error" message. Any other
 * value calls LoginManager.performLogin with the stored username, password, listener and flag. A
 * failed check also reports code 2, passing on the server message.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class MobileRegisterCheckListener implements RequestCallback {
    final LoginManager provider;

    MobileRegisterCheckListener(LoginManager lm, ResultCallback rc, Context ctx, String username,
            String password, boolean flag) {
        this.provider = lm;
        this.listener = rc;
        this.context = ctx;
        this.username = username;
        this.password = password;
        this.flag = flag;
    }

    /**
     * 回调监听接口
     */
    private final ResultCallback listener;

    /**
     * 上下文
     */
    private final Context context;

    private final String username;

    private final String password;

    private final boolean flag;

    @Override
    public void onSuccess(int code, String msg, Object entity) {

        // The entity is read as an Integer, and 0 means the number has no account.
        if ((Integer) entity == 0) {
            if (listener != null) {
                listener.onFailure(2, "Unregistered error");
            }
            AppLog.debug(LoginManager.TAG, "mobile is not regist");
        } else {
            // flag is passed unchanged, so it still decides whether the phone-binding check runs
            // after login.
            provider.performLogin(context, username, password, listener, flag);
        }
    }

    @Override
    public void onFailure(int code, String msg, Object entity) {
        if (listener != null) {
            listener.onFailure(2, msg);
        }
    }
}
