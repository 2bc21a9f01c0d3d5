/*
 * Save handler for the nickname dialog. It checks the length of the typed text, then sends the new
 * nickname for the current user together with their user id and session key.
 * NicknameUpdateCallback handles the result.
 */
package com.evrovan.gamemall.activity.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.SetNicknameTransaction;

class NicknameSaveListener implements View.OnClickListener {
    final NicknameDialog dialog;
    private final Button saveButton;
    private final EditText nameField;

    NicknameSaveListener(NicknameDialog nicknameDialog, Button saveButton, EditText nameField) {
        this.dialog = nicknameDialog;
        this.saveButton = saveButton;
        this.nameField = nameField;
    }

    public void onClick(View view) {
        new PageViewTransaction(null, this.dialog.getContext(), "grzx", "grzx_uv_xgnc_bc").fetch();
        // The button stays unclickable until validation fails or the callback enables it again, so
        // a second tap cannot send a duplicate request.
        this.saveButton.setClickable(false);
        String nickname = this.nameField.getText().toString();
        int length = nickname.length();
        // Length counts UTF-16 chars. Two to twelve passes, so "ab" is sent, while 1 or 13 chars
        // get the range toast. An empty field gets its own toast instead.
        if ((length < 2) || (length > 12)) {
            if (length == 0) {
                Toast.makeText(this.dialog.getContext(), "昵称不可为空", Toast.LENGTH_LONG).show();
                this.saveButton.setClickable(true);
                return;
            }
            Toast.makeText(this.dialog.getContext(), "昵称为2-12个字符", Toast.LENGTH_LONG).show();
            this.saveButton.setClickable(true);
            return;
        }
        // From here on the login manager must have a current user, because its id and session key
        // go into the request.
        UserInfo user = this.dialog.loginManager.getCurrentUser();
        NicknameUpdateCallback callback = new NicknameUpdateCallback(this, this.saveButton, user, nickname);
        String userId = String.valueOf(user.getUserId());
        String sessionKey = user.getSessionKey();
        new SetNicknameTransaction(callback, userId, sessionKey, nickname).fetchNoCache();
    }
}
