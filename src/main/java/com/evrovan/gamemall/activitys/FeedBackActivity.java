/*
 * Feedback form: the user types an issue and a contact, and submitFeedback sends them through
 * FeedbackSubmitRequest, with results handled by separate callback classes that receive this
 * activity. Signed-out users get a captcha row, which loadCaptcha fills and whose image has a
 * reset listener, and their submission carries the captcha key and the typed answer. Signed-in
 * users send their user id and session key instead, and they see a button for their past feedback.
 * Text watchers keep the submit button's colour in step with the fields, and BaseActivity's
 * progress dialog is shown during a submit and dismissed in onDestroy.
 */
package com.evrovan.gamemall.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.KeyValue;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.CaptchaRequest;
import com.evrovan.gamemall.dataprovider.request2.FeedbackSubmitRequest;

public class FeedBackActivity extends BaseActivity {
	private EditText issueInput;
	private EditText contactInput;
	private EditText captchaInput;
	Button submitButton;
	private Button feedBackButton;
	Dialog loadingDialog;
	/**
	 * Not assigned in this class. Its value is sent as the captcha key, and a null here stops a
	 * signed-out submit.
	 */
	KeyValue captchaInfo;
	NetworkImageView captchaImage;
	private LinearLayout captchaLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sogou_feed_back);

		contactInput = (EditText) findViewById(R.id.sogou_feed_back_contact_input);
		issueInput = (EditText) findViewById(R.id.sogou_feed_back_issues_input);
		submitButton = (Button) findViewById(R.id.sogou_feed_back_submitBtn);
		captchaLayout = (LinearLayout) findViewById(R.id.captcha_ll);
		captchaInput = (EditText) findViewById(R.id.et_captch);
		captchaImage = (NetworkImageView) findViewById(R.id.niv_captcha);
		captchaImage.setOnClickListener(new FeedBackResetListener(this));

		TextView titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.issue_feed_back);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		// The header container gets a button built in code and sized 83 by 50 dp through
		// CommonUtils.dpToPx; it leads to the user's feedback records.
		LinearLayout feedBackRecord = (LinearLayout) findViewById(R.id.head_button_container);
		feedBackButton = new Button(this);
		feedBackButton.setBackgroundResource(R.drawable.button_red);
		feedBackButton.setText(R.string.my_feed_back);
		feedBackButton.setWidth(CommonUtils.dpToPx(this, 83));
		feedBackButton.setHeight(CommonUtils.dpToPx(this, 50));
		feedBackButton.setTextSize(15);
		feedBackButton.setTextColor(Color.WHITE);
		feedBackRecord.addView(feedBackButton);

		// Listeners are bound only after feedBackButton exists, because bindListeners sets its
		// click listener.
		bindListeners();

		// The login state is checked once here. When signed out, the record button is hidden but
		// keeps its space, and the captcha row is shown and loaded; when signed in, the captcha
		// row is removed from the layout.
		if (!LoginManager.getInstance().isLoggedIn()) {
			feedBackRecord.setVisibility(View.INVISIBLE);
			captchaLayout.setVisibility(View.VISIBLE);
			loadCaptcha();
		} else {
			feedBackRecord.setVisibility(View.VISIBLE);
			captchaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by the issue and contact watchers: the submit button turns green once both fields hold
	 * text. It only changes the look; submitFeedback still checks the input.
	 */
	final void updateSubmitState() {
		if (issueInput.length() > 0 && contactInput.length() > 0) {
			submitButton.setBackgroundResource(R.drawable.bt_green);
		} else {
			submitButton.setBackgroundResource(R.drawable.bt_gray);
		}
	}

	/**
	 * Watcher and listener fields are set by field initializers, before onCreate runs, so they are
	 * ready when bindListeners attaches them.
	 */
	private TextWatcher issueWatcher = new IssueTextWatcher(this);

	private TextWatcher contactWatcher = new ContactTextWatcher(this);

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	final void loadCaptcha() {
		CaptchaRequest request = new CaptchaRequest(new FeedBackCaptchaCallback(
				this));
		request.fetch();
	}

	private View.OnClickListener submitClickListener = new FeedBackSubmitListener(
			this);

	private View.OnClickListener feedBackClickListener = new FeedBackRecordListener(
			this);

	private void bindListeners() {
		contactInput.addTextChangedListener(contactWatcher);
		issueInput.addTextChangedListener(issueWatcher);
		submitButton.setOnClickListener(submitClickListener);
		feedBackButton.setOnClickListener(feedBackClickListener);
		// The key listener goes on the issue field only.
		issueInput.setOnKeyListener(keyListener);
	}

	View.OnKeyListener keyListener = new FeedBackKeyListener(this);

	final void submitFeedback() {
		// Nothing is sent while the issue is empty. The contact may still be empty here, even
		// though the button stays gray until both fields have text.
		if (issueInput.length() > 0) {
			// Turning off clicks blocks a second submit while the request runs. The captcha early
			// return turns them back on; this method does not re-enable them after the request.
			submitButton.setClickable(false);
			UserInfo user = LoginManager.getInstance().getCurrentUser();

			// A null current user means signed out, so the captcha route is taken. Example: empty
			// captcha text, or no captcha loaded yet, shows a toast and returns with the button
			// clickable again.
			if (user == null) {
				String captcha = null;
				if (captchaInput != null) {
					captcha = captchaInput.getText().toString();
					if ("".equals(captcha) || captchaInfo == null) {
						Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT)
								.show();
						submitButton.setClickable(true);
						return;
					}
				}

				// Arguments in order are the captcha key, the typed captcha, the callback, two
				// fixed values, the issue text and the contact text.
				FeedbackSubmitRequest request = new FeedbackSubmitRequest(
						captchaInfo.getValue(), captcha,
						new FeedBackSubmitCallback(this),
						"100000", "1", issueInput.getText()
								.toString(), contactInput.getText().toString());
				request.fetchNoCache();
				loadingDialog = showProgress(this, "提交中...");
				loadingDialog.show();
			} else {
				// Signed-in path: the user id is turned into a string and sent with the session
				// key. The user is not null here, so both ternaries take the user branch.
				FeedbackSubmitRequest request = new FeedbackSubmitRequest(
						new FeedBackSubmitResultCallback(this),
						"100000",
						"1",
						user == null ? null : String.valueOf(user.getUserId()),
						user == null ? null : user.getSessionKey(), issueInput
								.getText().toString(),
						contactInput.getText().toString());
				request.fetchNoCache();
			}

			loadingDialog = showProgress(this, "提交中...");
			loadingDialog.show();
		} else {
			Toast.makeText(FeedBackActivity.this, "请填写问题描述",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss is wrapped in try because the dialog may no longer be attached to a window
		// during teardown; on failure the reference is simply dropped.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				loadingDialog = null;
			}
		}
	}

}
