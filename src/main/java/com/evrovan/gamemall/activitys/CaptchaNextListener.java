/*
 * On click, reads the typed captcha and opens the password screen with the activity's mobile
 * number, that captcha and the shared static callback, then closes the captcha screen.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class CaptchaNextListener implements View.OnClickListener {
    final InputCaptchaActivity captchaActivity;

    CaptchaNextListener(InputCaptchaActivity captchaActivity) {
        this.captchaActivity = captchaActivity;
    }

    @Override
    public void onClick(View v) {
        String captcha = captchaActivity.captchaInput.getText()
                .toString();
        InputPasswordActivity.launch(captchaActivity, captchaActivity.mobile, captcha,
                InputCaptchaActivity.callback);
        captchaActivity.finish();
    }
}
