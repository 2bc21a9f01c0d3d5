/*
 * Second step of phone registration: shows the number the code was sent to, runs a 60-second
 * countdown on the reload button and accepts the typed code. launch puts the mobile number in the
 * intent extras and keeps the result callback in a static field. An incoming SMS reaches
 * onSmsReceived and is posted to the handler as a message, so it is handled on the handler's
 * thread and not the caller's. The send and next listeners, the text watcher and the timer each
 * receive this activity and use its package fields; onDestroy removes the SMS listener and cancels
 * the timer.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.SmsListener;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.SmsMessage;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 *         <p/>
 *         验证码输入界面
 */
public class InputCaptchaActivity extends BaseActivity implements SmsListener {

    static final String TAG = InputCaptchaActivity.class.getSimpleName();
    private Handler handler = new CaptchaHandler(this);
    private TextView tipText;
    EditText captchaInput;
    Button submitButton;
    private Button reloadButton;
    String mobile;
    String gid;
    String channelId;
    String deviceId;

    /**
     * Static, set by launch before the activity starts.
     */
    static ResultCallback callback;
    LoginManager captchaManager = LoginManager.getInstance();
    CaptchaCountDownTimer countDownTimer;


    @Override
    public void onSmsReceived(SmsMessage msg) {
        // The SMS rides in obj and what is set to 9, the tag the handler checks for.
        Message message = new Message();
        message.obj = msg;
        message.what = 9;
        handler.sendMessage(message);
    }

    /**
     * launch Function
     *
     * @param c        From Context
     * @param mobile   input mobile
     * @param callback result callback
     */
    public static void launch(Context c, String mobile, ResultCallback callback) {
        InputCaptchaActivity.callback = callback;
        Intent i = new Intent(c, InputCaptchaActivity.class);
        i.putExtra("mobile", mobile);
        c.startActivity(i);
    }

    /**
     * true gives a red, clickable button with fixed text; false gives a gray, unclickable one
     * showing the seconds left, durTime in ms divided by 1000, e.g. 59999 ms becomes "59s" through
     * integer division.
     */
    private void setReloadState(boolean enable, long durTime) {
        if (enable) {
            reloadButton.setBackgroundResource(R.drawable.bt_red);
            reloadButton.setText("重获验证码");
            reloadButton.setClickable(enable);
        } else {
            reloadButton.setBackgroundResource(R.drawable.bt_gray);
            reloadButton.setClickable(enable);
            String leftText = String.valueOf(durTime / 1000) + "s";
            reloadButton.setText(String.format(getString(R.string.reg_input_captcha_reload), leftText));
        }
    }

    /**
     * Called with the remaining milliseconds on each countdown tick.
     */
    final void updateCountdown(long durTime) {
        setReloadState(false, durTime);
    }

    /**
     * Restores the clickable reload state once the countdown is over.
     */
    final void resetReloadButton() {
        setReloadState(true, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_input_captcha);
        PageViewTransaction pageview = new PageViewTransaction(null, this, "dlzc", "zcsj_sryzm_uv");
        pageview.fetch();
        TextView logoText = (TextView) findViewById(R.id.head_logo_text);
        logoText.setText(R.string.reg_input_captcha_title);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        gid = "100000";
        channelId = CommonUtils.getDeviceId(this);
        // Id and channel both come from the device id.
        deviceId = CommonUtils.getDeviceId(this);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        if (mobile == null) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            InputCaptchaActivity.this.finish();
        }

        tipText = (TextView) findViewById(R.id.reg_input_captcha_text);
        // A null mobile is shown as an empty string so format does not print "null".
        tipText.setText(String.format(getString(R.string.reg_input_captcha_tip), mobile == null ? "" : mobile));
        captchaInput = (EditText) findViewById(R.id.reg_input_moblie);
        reloadButton = (Button) findViewById(R.id.reg_input_captcha_reload_bt);
        submitButton = (Button) findViewById(R.id.reg_input_captcha_submit);
        // Registered here and removed in onDestroy, so the pair must stay together.
        captchaManager.addSmsListener(this, this);
        // 60 * 1000 ms in total with a tick every 1000 ms, so the button text changes once a
        // second.
        countDownTimer = new CaptchaCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
        reloadButton.setOnClickListener(new CaptchaSendListener(this));
        submitButton.setOnClickListener(new CaptchaNextListener(this));
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaManager.removeSmsListener(this);
        // Cancelling stops further ticks from updating the button after the screen is gone.
        countDownTimer.cancel();

    }


}
