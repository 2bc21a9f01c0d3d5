/*
 * Nickname screen that shows its layout only for a logged-in user; otherwise it shows a toast and
 * finishes.
 */
package com.evrovan.gamemall.activitys;

import android.os.Bundle;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.LoginManager;

/**
 *         <p/>
 *         设置昵称
 */
public class InputNickNameActivity extends BaseActivity {
    /**
     * The shared LoginManager instance, asked only for the login state.
     */
    private LoginManager accountManager = LoginManager.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_input_nickname);
        if(!accountManager.isLoggedIn()) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
            InputNickNameActivity.this.finish();
        }
    }
}
