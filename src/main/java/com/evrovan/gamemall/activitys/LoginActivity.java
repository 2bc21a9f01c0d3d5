/*
 * Runs the login screen. The two ClearEditText fields feed a LoginChecker, starting with their
 * current text. The input check reports back through setLoginInfo whether login may start and with
 * which values. login shows a blocking progress dialog and hands the credentials to LoginManager
 * together with loginResultHandler. Saved account names are loaded on a background thread and
 * offered through showAccountChooser. QQ and Sina login go through ThirdLoginActivity with one
 * shared forwarding callback, and mobile registration is opened with the last checked username.
 * Several handlers also send a page-view event in the "dlzc" group.
 */
package com.evrovan.gamemall.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.ClearEditText;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	/**
	 * Static so the launcher in start can hand the callback over; it is replaced on every start
	 * call, so only the most recent caller's callback is kept.
	 */
	static ResultCallback loginCallback;
	ClearEditText userInput, passwordInput;
	Button loginButton;
	private boolean canLogin = false;
	String loginUsername, loginPassword;

	InputMethodManager inputMethodManager;

	ProgressDialog progressDialog;
	/**
	 * 记录已经输入的账号的列表
	 */
	String[] accountNames;
	Map<String, UserInfo> accountMap = new HashMap<String, UserInfo>();
	LoginManager userManager;

	public LoginActivity() {
		userManager = LoginManager.getInstance();
	}

	private ResultCallback thirdLoginCallback = new LoginForwardCallback(this);
	private DialogInterface.OnClickListener accountChooserListener = new AccountSelectListener(
			this);

	ResultCallback loginResultHandler = new LoginResultHandler(this);

	/**
	 * The extra "action" is always 1. The static callback is assigned only after startActivity
	 * returns; because the launch is asynchronous, it is already in place by the time the new
	 * screen runs.
	 */
	public static void start(Context context, ResultCallback callback) {
		AppLog.debug(tag, "user login");
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("action", 1);
		context.startActivity(intent);
		loginCallback = callback;
	}

	void login(String username, String password) {
		// The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
		// code dismisses it. onDestroy dismisses it if the screen goes away first. Each call
		// creates a new dialog and overwrites this reference.
		progressDialog = ProgressDialog.show(this, null, "正在登录...", true,
				false);
		// The outcome arrives in loginResultHandler, which holds this activity.
		userManager.login(this, username, password, loginResultHandler);
	}

	/**
	 * Called by the input check with both fields and whether login may start. The stored
	 * username is later used to prefill mobile registration.
	 */
	final void setLoginInfo(boolean canLogin, String username, String password) {
		this.canLogin = canLogin;
		loginUsername = username;
		loginPassword = password;
	}

	/**
	 * 在后台线程加载账号
	 */
	private void loadAccounts() {
		// Runs AccountLoadRunnable off the main thread. No handle to the thread is kept, so it
		// runs once per onCreate and is not stopped when the screen closes.
		new Thread(new AccountLoadRunnable(this)).start();
	}

	/**
	 * 启动手机注册界面
	 */
	void onRegMobile(String mobile) {
		// mobile may be null, because onRegMobile(View) passes loginUsername, which stays null
		// until setLoginInfo has run at least once.
		InputMobileActivity.launch(this, mobile, new LoginFinishCallback(this));
	}

	/**
	 * 弹出用户未注册的提示对话框
	 */
	protected void showUnregisteredDialog(int statusCode) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("该手机号尚未注册");
		// Only the positive button's listener receives the status code. The negative button,
		// labelled to register now, gets just this activity.
		dialog.setPositiveButton("我知道了", new NotRegisteredDialogListener(this, statusCode));
		dialog.setNegativeButton("立即注册", new RegisterNowDialogListener(this));
		dialog.create().show();
	}

	public void showAccountChooser() {
		// Does nothing while accountNames is null or empty, for example before any names have been
		// loaded.
		if (accountNames != null && accountNames.length > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("请选择登录账号");
			// Item 0 is preselected. One listener serves both the item taps and the cancel button.
			dialog.setSingleChoiceItems(accountNames, 0, accountChooserListener);
			dialog.setNegativeButton("取消", accountChooserListener);
			dialog.show();
			// The keyboard is hidden from both fields, then toggled with HIDE_NOT_ALWAYS, so it
			// does not sit over the dialog.
			inputMethodManager.hideSoftInputFromWindow(
					userInput.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(passwordInput
					.getWindowToken(), 0);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void findPassword(View v) {
		FindPassActivity.start(this);
		new PageViewTransaction(null,this,"dlzc","dlzc_wjmm").fetch();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		new PageViewTransaction(null,this,"dlzc","dlzc_uv").fetch();

		TextView titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.login_title);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		userInput = (ClearEditText) findViewById(R.id.reg_input_user_et);
		userInput.setLongClickable(false);
		passwordInput = (ClearEditText) findViewById(R.id.reg_input_pwd_et);
		passwordInput.setLongClickable(false);
		userInput.setOnComboBoxListener(new AccountButtonListener(this));
		loadAccounts();
		loginButton = (Button) findViewById(R.id.reg_login_bt);
		// The listener is set before the first setAccount and setPassword calls, so the initial
		// field contents are already reported to this screen.
		LoginChecker checker = LoginChecker.getInstance();
		checker.setListener(new AccountCheckListener(this));
		// The checker is fed from both fields, starting with what they hold now.
		checker.setAccount(userInput.getText().toString());
		checker.setPassword(passwordInput.getText().toString());
		userInput.setTextChangeListener(new AccountInputChangeListener(this));
		passwordInput.setTextChangeListener(new PasswordInputChangeListener(this));

		// inputMethodManager is assigned only here, so showAccountChooser depends on onCreate
		// having completed.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		loginButton.setOnClickListener(new LoginClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A login still in progress leaves its dialog on screen. Dismissing it here keeps it from
		// outliving the window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	public void onQQLogin(View v) {
		new PageViewTransaction(null,this,"dlzc","dlzc_qqdl").fetch();
		// The string "qq" or "sina" selects the provider. Both share thirdLoginCallback.
		ThirdLoginActivity.start(this, "qq", thirdLoginCallback);
	}

	public void onRecoverPasswd(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The recovery page opens in whatever app handles ACTION_VIEW for this address. No result
		// comes back to this screen.
		Uri content_url = Uri.parse("http://games.example/u/findpass.do");
		intent.setData(content_url);
		startActivity(intent);
	}

	public void onRegMobile(View v) {
		new PageViewTransaction(null,this,"dlzc","dlzc_sjhzc").fetch();
		// Passes null if the input check has not yet reported a username.
		onRegMobile(loginUsername);
	}

	public void onSinaLogin(View v) {
		new PageViewTransaction(null,this,"dlzc","dlzc_sldl").fetch();
		ThirdLoginActivity.start(this, "sina", thirdLoginCallback);
	}
}
