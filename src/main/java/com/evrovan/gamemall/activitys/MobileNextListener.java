/*
 * Checks the mobile number on a next click and, if it passes, sends a captcha request whose result
 * MobileCaptchaCallback handles. mobileValid, set by MobileTextWatcher, only means the field is
 * not empty. CommonUtils.isValidMobile applies the format check.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request2.SendCaptchaTransaction;

class MobileNextListener implements View.OnClickListener {
    final InputMobileActivity mobileActivity;

    MobileNextListener(InputMobileActivity mobileActivity) {
        this.mobileActivity = mobileActivity;
    }

    @Override
    public void onClick(View v) {
        if (mobileActivity.mobileValid) {
            // The number is read into the activity here so MobileCaptchaCallback can pass it on to
            // the captcha screen.
            mobileActivity.mobile = mobileActivity.mobileInput.getText()
                    .toString();
            if (!CommonUtils.isValidMobile(mobileActivity.mobile)) {
                Toast.makeText(mobileActivity, "请输入正确的手机号", Toast.LENGTH_LONG)
                        .show();
            } else {
                // The button stays unclickable until MobileCaptchaCallback answers, so further
                // taps cannot send a second request meanwhile.
                mobileActivity.nextButton.setClickable(false);
                SendCaptchaTransaction request = new SendCaptchaTransaction(new MobileCaptchaCallback(this),
                        mobileActivity.deviceId, mobileActivity.channelId, mobileActivity.gid,
                        mobileActivity.mobile);
                request.fetchNoCache();
            }
        } else {
            mobileActivity.nextButton.setClickable(true);
            Toast.makeText(mobileActivity, "请输入正确的手机号", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
