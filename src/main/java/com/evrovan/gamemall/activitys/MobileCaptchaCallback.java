/*
 * Handles the captcha request sent from the mobile screen, and both outcomes make the next button
 * clickable again. Success opens the captcha screen with the entered mobile and the shared
 * callback, then closes the mobile screen. Failure shows the server message.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class MobileCaptchaCallback implements RequestCallback {
    final MobileNextListener nextListener;

    MobileCaptchaCallback(MobileNextListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public void onSuccess(int status, String msg, Object object) {
        // MobileNextListener makes the button unclickable while the request runs, so each path
        // must turn it back on.
        nextListener.mobileActivity.nextButton.setClickable(true);
        InputCaptchaActivity.launch(nextListener.mobileActivity, nextListener.mobileActivity.mobile,
                InputMobileActivity.callback);
        nextListener.mobileActivity.finish();
        AppLog.debug(InputMobileActivity.TAG, "SendCaptchaTranscation onSuccess");
    }

    @Override
    public void onFailure(int status, String msg, Object object) {
        nextListener.mobileActivity.nextButton.setClickable(true);
        Toast.makeText(nextListener.mobileActivity, msg, Toast.LENGTH_LONG)
                .show();
        AppLog.debug(InputMobileActivity.TAG, "SendCaptchaTranscation onFailure");
    }
}
