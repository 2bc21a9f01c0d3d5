/*
 * Fills the password-recovery screen's mobile label from the server's reply and records which
 * number it showed. A reply with data uses that value. A reply without data, or a failure, falls
 * back to the activity's serviceNumber, so the label is set on every path.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.common.AppLog;

class FindPassCallback implements RequestCallback {
    final FindPassActivity activity;

    FindPassCallback(FindPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        String mobileText;
        AppLog.debug(FindPassActivity.tag, "onSuccess code:" + code
                + " msg:" + msg);
        if (data == null) {
            mobileText = String.format(activity
                    .getString(R.string.find_pass_mobile_lable), activity.serviceNumber);
            activity.displayNumber = activity.serviceNumber;
        } else {
            mobileText = String.format(activity
                    .getString(R.string.find_pass_mobile_lable), data);
            // displayNumber always matches the number put into the label: data.toString() here,
            // serviceNumber in the other branches.
            activity.displayNumber = data.toString();
        }
        activity.mobileLabel.setText(mobileText);
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        AppLog.debug(FindPassActivity.tag, "onFailure code:" + code + " msg:" + msg);
        activity.displayNumber = activity.serviceNumber;
        activity.mobileLabel.setText(String.format(activity
                .getString(R.string.find_pass_mobile_lable), activity.serviceNumber));
    }
}
