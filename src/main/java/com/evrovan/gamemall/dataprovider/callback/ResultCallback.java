/*
 * Reports either success with a code and a UserInfo, or failure with a code and message.
 */
package com.evrovan.gamemall.dataprovider.callback;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;

/**
 * 
 * 处理请求成功与失败的回调
 *
 */
public interface ResultCallback {
    public void onSuccess(int code, UserInfo userItem);
    public void onFailure(int errorCode, String errMsg);
}
