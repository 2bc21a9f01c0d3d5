/*
 * Handles a login reply: it records a page-view event, adds or updates the returned user, makes it
 * current and broadcasts the change. When flag is false, it also starts a phone-binding check
 * whose reply goes to EmailBindCheckListener. The caller's listener receives success in this
 * method, so the check's failure, code 3, can reach the same listener as a further call.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.CheckSecMobileTask;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * 登录请求的回调监听器
 * 
 * 保存登录用户，必要时通过{@link CheckSecMobileTask}检查是否绑定手机
 * */
class LoginResultListener implements RequestCallback {

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 最终回调的监听器
     */
    private final ResultCallback listener;

    /**
     * 为false时检查是否绑定手机
     */
    private final boolean flag;

    final LoginManager provider;

    LoginResultListener(LoginManager provider, Context context, boolean flag, ResultCallback listener) {
        this.provider = provider;
        this.context = context;
        this.flag = flag;
        this.listener = listener;
    }

    /**
     * 请求返回成功的回调
     * */
    @Override
    public void onSuccess(int code, String msg, Object entity) {
        new PageViewTransaction(null, context, "dlzc", "dlzc_gnx_cg").fetch();
        UserInfo account = (UserInfo) entity;

        AppLog.debug(LoginManager.TAG, "login success:" + account);

        // Either branch leaves the account stored before it becomes the current user.
        if (provider.hasUser(account)) {
            provider.updateUser(account);
            AppLog.debug(LoginManager.TAG, "updateUser:" + account);
        } else {
            provider.addUser(account);
            AppLog.debug(LoginManager.TAG, "addUser:" + account);
        }
        provider.setCurrentUser(account);
        provider.sendUserUpdateBroadcast(context);
        if (!flag) {
            new CheckSecMobileTask(new EmailBindCheckListener(this, listener), account
                    .getUsername()).fetch();
        }
        // A null listener is allowed; the user is still saved, made current and broadcast.
        if (listener != null) {
            listener.onSuccess(code, account);
        }
    }

    /**
     * 请求失败时触发该方法
     */
    @Override
    public void onFailure(int errorCode, String msg, Object entity) {
        AppLog.debug(LoginManager.TAG, "login failure:" + errorCode + " " + msg);
        if (listener != null) {
            listener.onFailure(errorCode, msg);
        }
    }

}
