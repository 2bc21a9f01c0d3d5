/*
 * Text watcher that sets the nickname dialog button's background by whether the field has text:
 * green once any character is present, gray when it is empty. Only onTextChanged acts, and it
 * reads the EditText instead of the given sequence.
 */
package com.evrovan.gamemall.activity.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.evrovan.gamemall.R;

class NicknameTextWatcher implements TextWatcher {
    final NicknameDialog dialog;
    private final EditText editText;
    private final Button button;

    NicknameTextWatcher(NicknameDialog nicknameDialog, EditText editText, Button button) {
        this.dialog = nicknameDialog;
        this.editText = editText;
        this.button = button;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text turns it green, even a single character that the save handler will
        // reject.
        if (this.editText.getText().toString().length() > 0) {
            this.button.setBackgroundResource(R.drawable.bt_green);
            return;
        }
        this.button.setBackgroundResource(R.drawable.bt_gray);
    }
}
