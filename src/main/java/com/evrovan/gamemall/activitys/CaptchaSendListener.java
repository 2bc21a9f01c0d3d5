/*
 * On a resend click, logs a page view, starts SMS listening and starts a fresh countdown. It then
 * sends the captcha request with the activity's device, channel, gid and mobile.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.SendCaptchaTransaction;

class CaptchaSendListener implements View.OnClickListener {
    final InputCaptchaActivity captchaActivity;

    CaptchaSendListener(InputCaptchaActivity captchaActivity) {
        this.captchaActivity = captchaActivity;
    }

    @Override
    public void onClick(View v) {
        // send PV
        PageViewTransaction pvTran = new PageViewTransaction(null, captchaActivity, "dlzc", "zcsj_cxhqyzm");
        pvTran.fetch();
        captchaActivity.captchaManager.startListening(captchaActivity, captchaActivity);
        // The timer is stored on the activity before the request goes out, so CaptchaSendCallback
        // can cancel it on failure. 60000 ms with a 1000 ms interval gives about sixty ticks.
        captchaActivity.countDownTimer = new CaptchaCountDownTimer(captchaActivity, 60000, 1000);
        captchaActivity.countDownTimer.start();
        SendCaptchaTransaction request = new SendCaptchaTransaction(new CaptchaSendCallback(this),
                captchaActivity.deviceId, captchaActivity.channelId, captchaActivity.gid,
                captchaActivity.mobile);
        request.fetchNoCache();
    }
}
