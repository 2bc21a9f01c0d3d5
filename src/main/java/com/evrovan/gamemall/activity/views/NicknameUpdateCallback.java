/*
 * Handles the server reply to a nickname change. In every case it enables the save button again
 * and dismisses the dialog. The nickname is stored locally only on a success with status 200 and
 * data equal to "1".
 */
package com.evrovan.gamemall.activity.views;

import android.widget.Button;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class NicknameUpdateCallback implements RequestCallback {
    final NicknameSaveListener owner;
    private final Button button;
    private final UserInfo user;
    private final String nickname;

    NicknameUpdateCallback(NicknameSaveListener saveListener, Button button, UserInfo user, String nickname) {
        this.owner = saveListener;
        this.button = button;
        this.user = user;
        this.nickname = nickname;
    }

    public void onFailure(int errorCode, String message, Object data) {
        new PageViewTransaction(null, this.owner.dialog.getContext(), "grzx", "grzx_uv_xgnc_qx").fetch();
        this.button.setClickable(true);
        Toast.makeText(this.owner.dialog.getContext(), message, Toast.LENGTH_LONG).show();
        this.owner.dialog.dismiss();
    }

    public void onSuccess(int statusCode, String message, Object data) {
        this.button.setClickable(true);
        this.owner.dialog.dismiss();
        if ((statusCode == 200) && ("1".equals(data))) {
            // The cached user object is updated first, then refreshCurrentUser is called with the
            // dialog's context.
            this.user.getUser().setNickname(this.nickname);
            this.owner.dialog.loginManager.refreshCurrentUser(this.owner.dialog.getContext());
            new PageViewTransaction(null, this.owner.dialog.getContext(), "grzx", "grzx_uv_xgnc_bccg").fetch();
            return;
        }
        // Any other success reply, such as status 200 with data "0", shows a toast and leaves the
        // stored nickname unchanged.
        Toast.makeText(this.owner.dialog.getContext(), "昵称已存在", Toast.LENGTH_LONG).show();
    }
}
