/*
 * Receives the result of a resend request started by CaptchaSendListener. Success is only logged.
 * Failure cancels the running countdown, resets the reload button at once and shows the server
 * message.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class CaptchaSendCallback implements RequestCallback {
    final CaptchaSendListener sendListener;

    CaptchaSendCallback(CaptchaSendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        AppLog.debug(InputCaptchaActivity.TAG, "SendCaptchaTranscation onSuccess code:" + status + " msg:" + msg);
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        // Cancelling first stops the timer's onFinish from later resetting the button a second
        // time.
        sendListener.captchaActivity.countDownTimer.cancel();
        sendListener.captchaActivity.resetReloadButton();
        Toast.makeText(sendListener.captchaActivity, msg, Toast.LENGTH_LONG)
                .show();
    }
}
