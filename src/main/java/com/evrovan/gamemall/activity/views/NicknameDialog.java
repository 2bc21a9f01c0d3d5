/*
 * A nickname dialog that builds its input field and save and cancel buttons in onCreate. The text
 * watcher and the save listener both receive the field and the save button, while cancel only
 * dismisses the dialog. Saving reads the current user from loginManager.
 */
package com.evrovan.gamemall.activity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.LoginManager;

/**
 * 修改昵称对话框: 输入框、保存和取消按钮
 */
public class NicknameDialog extends Dialog {

    /**
     * 当前用户的提供者, 保存昵称时读取当前用户并在成功后刷新
     */
    LoginManager loginManager = LoginManager.getInstance();

    public NicknameDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below can be found only after setContentView has inflated the layout.
        setContentView(R.layout.set_nickname_alert);
        EditText nameField = (EditText) findViewById(R.id.nickname_input);
        Button saveButton = (Button) findViewById(R.id.nickname_save);
        Button cancelButton = (Button) findViewById(R.id.nickname_cancel);
        // Both buttons start with the gray background.
        saveButton.setBackgroundResource(R.drawable.bt_gray);
        cancelButton.setBackgroundResource(R.drawable.bt_gray);
        nameField.addTextChangedListener(new NicknameTextWatcher(this, nameField, saveButton));
        saveButton.setOnClickListener(new NicknameSaveListener(this, saveButton, nameField));
        cancelButton.setOnClickListener(new DialogDismissListener(this));
    }
}
