/*
 * Handles messages for the captcha screen. A message whose what is 9 carries an SmsMessage. The
 * first run of four or more digits in its body is filled into the captcha input, and SMS listening
 * then stops.
 */
package com.evrovan.gamemall.activitys;

import android.os.Handler;
import android.os.Message;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CaptchaHandler extends Handler {

    final InputCaptchaActivity captchaActivity;

    CaptchaHandler(InputCaptchaActivity captchaActivity) {
        this.captchaActivity = captchaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9:
                // The cast assumes every code-9 message was posted with an SmsMessage as its obj.
                SmsMessage message = (SmsMessage) msg.obj;
                String body = message.getBody();
                // the captcha is the first run of at least four digits
                Pattern p = Pattern.compile("\\d{4,}");
                Matcher m = p.matcher(body);
                if (m.find()) {
                    String captcha = m.group(0);
                    AppLog.debug(InputCaptchaActivity.TAG, "sms captcha:" + captcha);
                    captchaActivity.captchaInput.setText(captcha);
                }
                // Listening stops after any code-9 message, even one with no digits, so later SMS
                // are not read.
                captchaActivity.captchaManager.stopListening(captchaActivity);
                break;
        }
    }
}
