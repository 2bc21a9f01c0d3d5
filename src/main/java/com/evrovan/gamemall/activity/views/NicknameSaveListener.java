package com.evrovan.gamemall.activity.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.SetNicknameTransaction;

/**
 * Checks the nickname length and, if it is valid, sends the change request.
 */
class NicknameSaveListener implements View.OnClickListener {
    final NicknameDialog dialog;
    private final Button saveButton;
    private final EditText nameField;

    NicknameSaveListener(NicknameDialog nicknameDialog, Button paramButton, EditText paramEditText) {
        this.dialog = nicknameDialog;
        this.saveButton = paramButton;
        this.nameField = paramEditText;
    }

    public void onClick(View paramView) {
        new PageViewTransaction(null, this.dialog.getContext(), "grzx", "grzx_uv_xgnc_bc").fetch();
        // Disabled to stop duplicate requests. Every early return and the callback must re-enable
        // it.
        this.saveButton.setClickable(false);
        String str1 = this.nameField.getText().toString();
        int i = str1.length();
        // Valid lengths are 2 to 12 UTF-16 chars. An empty name gets its own message.
        if ((i < 2) || (i > 12)) {
            if (i == 0) {
                Toast.makeText(this.dialog.getContext(), "昵称不可为空", Toast.LENGTH_LONG).show();
                this.saveButton.setClickable(true);
                return;
            }
            Toast.makeText(this.dialog.getContext(), "昵称为2-12个字符", Toast.LENGTH_LONG).show();
            this.saveButton.setClickable(true);
            return;
        }
        UserInfo localObject = this.dialog.app.getCurrentUser();
        NicknameUpdateCallback localNicknameUpdateCallback = new NicknameUpdateCallback(this, this.saveButton, localObject, str1);
        String str2 = String.valueOf(((UserInfo) localObject).getUserId());
        String str3 = ((UserInfo) localObject).getSessionKey();
        new SetNicknameTransaction(localNicknameUpdateCallback, str2, str3, str1).fetchNoCache();
    }
}
