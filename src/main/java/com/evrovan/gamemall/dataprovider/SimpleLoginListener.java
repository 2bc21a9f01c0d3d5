/*
 * Handles a login reply like LoginResultListener but without the phone-binding check. It records a
 * page-view event, adds or updates the user, sets it current, broadcasts the change and then
 * reports to the optional listener. Failures are logged and passed on with the server's code and
 * message.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * 登录请求的回调，不检查手机绑定
 */
class SimpleLoginListener implements RequestCallback {
    private final ResultCallback listener;

    private final Context context;

    final LoginManager provider;

    SimpleLoginListener(LoginManager provider, Context context, ResultCallback listener) {
        this.provider = provider;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int code, String msg, Object entity) {
        new PageViewTransaction(null, context, "dlzc", "dlzc_gnx_cg").fetch();

        UserInfo account = (UserInfo) entity;

        AppLog.debug(LoginManager.TAG, "login success:" + account);

        if (provider.hasUser(account)) {
            provider.updateUser(account);
            AppLog.debug(LoginManager.TAG, "updateUser:" + account);
        } else {
            provider.addUser(account);
            AppLog.debug(LoginManager.TAG, "addUser:" + account);
        }
        // 设置当前用户
        provider.setCurrentUser(account);
        // Sent after the current user is set, so receivers that read the current user see the new
        // account.
        provider.sendUserUpdateBroadcast(context);
        if (listener != null) {
            listener.onSuccess(code, account);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, Object entity) {
        AppLog.debug(LoginManager.TAG, "login failure:" + errorCode + " " + msg);
        if (listener != null) {
            listener.onFailure(errorCode, msg);
        }
    }
}
