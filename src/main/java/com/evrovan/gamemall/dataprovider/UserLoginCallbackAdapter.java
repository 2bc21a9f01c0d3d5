/*
 * Adapts a login result to a RefreshCallback: success and failure both call onComplete with no
 * details, so the caller only learns that the login round finished. A null callback is skipped.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

/**
 * 登录结果回调适配，无论成功或失败都通知完成
 * 
 * */
class UserLoginCallbackAdapter implements ResultCallback {

    /**
     * 封装的回调接口
     */
    private final RefreshCallback callback;

    final LoginManager provider;

    UserLoginCallbackAdapter(LoginManager provider, RefreshCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, UserInfo entity) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (callback != null) {
            callback.onComplete();
        }
    }

}
