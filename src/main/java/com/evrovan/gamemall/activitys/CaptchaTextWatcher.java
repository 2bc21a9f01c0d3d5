/*
 * Enables the captcha submit button once the input holds at least four characters, the same
 * minimum CaptchaHandler extracts from an SMS. Below that it greys the button out and makes it
 * unclickable.
 */
package com.evrovan.gamemall.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.gamemall.R;

class CaptchaTextWatcher implements TextWatcher {
    final InputCaptchaActivity captchaActivity;

    CaptchaTextWatcher(InputCaptchaActivity captchaActivity) {
        this.captchaActivity = captchaActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is read from the input itself rather than s: 3 characters give gray and
        // unclickable, 4 or more give green and clickable.
        int length = captchaActivity.captchaInput.getText()
                .toString()
                .length();
        if (length < 4) {
            captchaActivity.submitButton.setBackgroundResource(R.drawable.bt_gray);
            captchaActivity.submitButton.setClickable(false);
        } else {
            captchaActivity.submitButton.setBackgroundResource(R.drawable.bt_green);
            captchaActivity.submitButton.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
