package com.evrovan.gamemall.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the feedback form's contact field and refreshes the submit button's look on each change.
 */
class ContactTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    ContactTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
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
        activity.updateSubmitState();
    }
}
