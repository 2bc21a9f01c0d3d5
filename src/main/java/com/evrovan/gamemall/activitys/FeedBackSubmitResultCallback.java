/*
 * Handles the feedback submission result exactly as FeedBackSubmitCallback does. On success it
 * shows a confirmation toast, finishes the screen and hides the loading dialog; on failure it
 * re-enables submitting, hides the dialog, reloads the captcha and shows the server message.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class FeedBackSubmitResultCallback implements RequestCallback {
    final FeedBackActivity activity;

    FeedBackSubmitResultCallback(FeedBackActivity activity) {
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
        activity.loadCaptcha();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
