/*
 * Tracks after each edit whether the mobile field is empty. An empty field greys the next button
 * and clears mobileValid. Any other text turns it green and sets mobileValid, leaving the number
 * format to MobileNextListener.
 */
package com.evrovan.gamemall.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.gamemall.R;

class MobileTextWatcher implements TextWatcher {

    final InputMobileActivity mobileActivity;

    MobileTextWatcher(InputMobileActivity mobileActivity) {
        this.mobileActivity = mobileActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        String mobile = mobileActivity.mobileInput.getText()
                .toString();
        // Only emptiness is tested: a single digit already counts as valid here and is rejected
        // later on click.
        if ("".equals(mobile)) {
            mobileActivity.nextButton.setBackgroundResource(R.drawable.bt_gray);
            mobileActivity.mobileValid = false;
        } else {
            mobileActivity.nextButton.setBackgroundResource(R.drawable.bt_green);
            mobileActivity.mobileValid = true;
        }
    }
}
