/*
 * First registration step: takes a phone number and moves on through the next-button listener.
 * launch keeps the result callback in a static field and passes a number only when it validates,
 * formatted by CommonUtils. onCreate falls back to the device's own number when none was passed
 * and puts the result into the input. The text watcher is attached before that setText, so it sees
 * the pre-filled number just as it sees typing.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 *         <p/>
 *         手机号输入界面
 */
public class InputMobileActivity extends BaseActivity {


    static final String TAG = InputMobileActivity.class.getSimpleName();

    EditText mobileInput;
    Button nextButton;
    boolean mobileValid;
    String mobile;
    String gid;// 100000
    String deviceId;
    String channelId;
    static ResultCallback callback;

    /**
     * launch Function
     *
     * @param c        From Context
     * @param mobile   input mobile
     * @param callback result callback
     */
    public static void launch(Context c, String mobile, ResultCallback callback) {
        InputMobileActivity.callback = callback;
        Intent i = new Intent(c, InputMobileActivity.class);
        // A null or invalid number is dropped, so no extra is sent and onCreate falls back to the
        // device number.
        if (mobile != null && CommonUtils.isMobileNumber(mobile)) {
            mobile = CommonUtils.formatMobile(mobile);
        } else {
            // 设为空
            mobile = null;
        }
        if (mobile != null) {
            i.putExtra("mobile", mobile);
        }
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_input_mobile);

        PageViewTransaction pageview = new PageViewTransaction(null, this, "dlzc", "zcsj_srsjh_uv");
        pageview.fetch();
        TextView logoText = (TextView) findViewById(R.id.head_logo_text);
        logoText.setText(R.string.reg_input_mobile_title);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        gid = "100000";
        channelId = CommonUtils.getDeviceId(this);
        deviceId = CommonUtils.getDeviceId(this);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        if (mobile == null) {
            mobile = CommonUtils.getPhoneNumber(this);
        }

        mobileInput = (EditText) findViewById(R.id.reg_input_moblie);
        nextButton = (Button) findViewById(R.id.reg_input_moblie_next);

        // Attached before setText so the initial number goes through the same watcher as typed
        // input.
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        mobileInput.setText(mobile);
        nextButton.setOnClickListener(new MobileNextListener(this));
    }

}
