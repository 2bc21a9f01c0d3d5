/*
 * Handles the feedback submission result. Success confirms with a toast and closes the screen;
 * failure keeps the screen open for another attempt, with a new captcha and the server's message.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class FeedBackSubmitCallback implements RequestCallback {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        Toast.makeText(activity, "反馈提交成功", Toast.LENGTH_LONG).show();
        activity.finish();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.hide();
        }
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        activity.submitButton.setClickable(true);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.hide();
        }
        // A new captcha is loaded for the next attempt before the error message is shown.
        activity.loadCaptcha();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
