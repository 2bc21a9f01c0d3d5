/*
 * Final registration step: takes the mobile number and the captcha from intent extras, reads a
 * password, and hands account creation to CreateAccountClickListener, with SmsRegisterCallback
 * wired up for the register response. launch keeps the result callback in a static field. showPass
 * flips the checkbox and the masking together. onDestroy dismisses progressDialog only if
 * something has assigned it, since the shown code never does.
 */
package com.evrovan.gamemall.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.ClearEditText;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * <p/>
 * 输入密码
 */
public class InputPasswordActivity extends BaseActivity {

    boolean passwordValid;
    static final String TAG = InputPasswordActivity.class.getSimpleName();
    ClearEditText passwordInput;
    ProgressDialog progressDialog;
    LoginManager accountManager = LoginManager.getInstance();
    Button okButton;
    String mobile;
    String captcha;
    String password;
    String gid;// 100000
    String channelId;
    String deviceId;
    static ResultCallback callback;
    /**
     * Built during field initialisation with this activity, so the register response can reach its
     * fields.
     */
    RequestCallback registerCallback = new SmsRegisterCallback(this);
    private CheckBox showPasswordBox;
    /**
     * launch Function
     *
     * @param c        From Context
     * @param mobile   input mobile
     * @param captcha  input captcha
     * @param callback result callback
     */
    public static void launch(Context c, String mobile, String captcha, ResultCallback callback) {
        InputPasswordActivity.callback = callback;
        Intent i = new Intent(c, InputPasswordActivity.class);
        i.putExtra("mobile", mobile);
        i.putExtra("captcha", captcha);
        c.startActivity(i);
    }

    /**
     * Opens the agreement screen from this activity.
     */
    public void onAgree(View v) {
        AgreeActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_input_pwd);
        PageViewTransaction pageview = new PageViewTransaction(null, this, "dlzc", "zcsj_srmm_uv");
        pageview.fetch();
        TextView logoText = (TextView) findViewById(R.id.head_logo_text);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        logoText.setText(R.string.reg_input_pwd_title);

        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            captcha = intent.getStringExtra("captcha");
        }
        // Both extras are needed; if either is missing the user sees a toast and the screen
        // finishes.
        if (mobile == null || captcha == null) {
            Toast.makeText(this, "手机号或验证码错误", Toast.LENGTH_LONG).show();
            InputPasswordActivity.this.finish();
        }
        gid = "100000";
        password = CommonUtils.getDeviceId(this);
        channelId = CommonUtils.getDeviceId(this);
        deviceId = CommonUtils.getDeviceId(this);
        passwordInput = (ClearEditText) findViewById(R.id.reg_input_pwd);
        // With long-click off, the long-press text menu is not offered on the password field.
        passwordInput.setLongClickable(false);
        passwordInput.setTextChangeListener(new PasswordWatcher(this));
        okButton = (Button) findViewById(R.id.reg_ok);
        okButton.setOnClickListener(new CreateAccountClickListener(this));
        showPasswordBox = (CheckBox) findViewById(R.id.reg_input_pwd_show);

    }
    /**
     * Reads the box before flipping it: checked becomes unchecked with the text masked, and
     * unchecked becomes checked with plain text shown.
     */
    public void showPass(View v){
        if(showPasswordBox.isChecked()){
            showPasswordBox.setChecked(false);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            showPasswordBox.setChecked(true);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

}
