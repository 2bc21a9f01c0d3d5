/*
 * Receives the result of an avatar upload for the personal center. On success it logs, records a
 * page view, shows the new bitmap on the UI thread, stores the returned portrait on the current
 * user and broadcasts a user update. On failure it logs and shows the server message in a toast on
 * the UI thread.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.User;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class AvatarUploadCallback implements RequestCallback {

    final PersonalCenterActivity activity;

    private final Bitmap bitmap;

    AvatarUploadCallback(PersonalCenterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(int flag, String msg, Object data) {
        AppLog.info(PersonalCenterActivity.TAG, "Upload success:" + data);
        new PageViewTransaction(null, activity, "grzx", "grzx_uv_txdj_sqtx_cg").fetch();
        activity.runOnUiThread(new AvatarImageUpdateTask(this, bitmap));

        // 将修改成功的头像信息存储
        UserInfo userInfo = activity.userManager.getCurrentUser();
        // Either the current user or its inner User may be null; in that case the portrait is not
        // stored, but the update broadcast below is still sent.
        if (userInfo != null) {
            User user = userInfo.getUser();
            if (user != null) {
                // The success payload is cast to String, so the server must return the portrait
                // value as text.
                user.setPortrait((String) data);
            }
        }

        activity.userManager.sendUserUpdateBroadcast(activity);
    }

    @Override
    public void onFailure(int flag, String msg, Object data) {
        AppLog.info(PersonalCenterActivity.TAG, "Upload onFailure:" + msg);
        activity.runOnUiThread(new UploadFailureToastTask(this, msg));
    }
}
