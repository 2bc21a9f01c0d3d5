/*
 * Drives the captcha resend countdown. Each tick passes the remaining milliseconds to the captcha
 * activity. When time runs out, the activity resets its reload button.
 */
package com.evrovan.gamemall.activitys;

import android.os.CountDownTimer;

class CaptchaCountDownTimer extends CountDownTimer {
    final InputCaptchaActivity captchaActivity;

    public CaptchaCountDownTimer(InputCaptchaActivity captchaActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.captchaActivity = captchaActivity;
    }

    @Override
    public void onFinish() {
        captchaActivity.resetReloadButton();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        captchaActivity.updateCountdown(millisUntilFinished);
    }
}
