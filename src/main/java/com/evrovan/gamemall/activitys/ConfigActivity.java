/*
 * Settings screen. onCreate reads three flags from the private configData preferences into
 * checkboxes, each backed by its own change listener class, and wires the feedback, version check,
 * about and logout rows to listener classes that receive this activity. The SharedPreferences
 * handle is stored in a static field so code outside this class can reach it once the screen has
 * been created. showLogoutDialog builds the confirmation dialog for logging out, and the update
 * codes, progress maximum, dialog and callback fields hold state for the update flow.
 */
package com.evrovan.gamemall.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.callback.ErrorCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.File;

public class ConfigActivity extends BaseActivity {

	private TextView titleView;

	private CheckBox wifiCheckBox;
	private CheckBox autoInstallCheckBox;
	private TextView autoInstallInfoView;
	private CheckBox autoDeleteCheckBox;
	private View feedBackLayout;
	private View checkUpdateLayout;
	private View aboutLayout;
	/**
	 * Static, so it stays null until a ConfigActivity has run onCreate; any reader outside this
	 * class depends on that order.
	 */
	public static SharedPreferences preferences;
	private Button exitButton;
	Context context;
	private String logTag = "ConfigActivity";
	String downloadUrl;
	String apkFileName;
	ProgressDialog downloadDialog;

	/**
	 * Public status codes for the update flow: start is 1001, end is 1002 and cancel is 1003.
	 */
	public static int updateCancelCode = 1003;
	public static int updateStartCode = 1001;
	public static int updateEndCode = 1002;

	TextView newVersionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.config_activity);

		// 埋点记录
		new PageViewTransaction(null, context, "setting", "setting_uv").send(0);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.confit_title);

		// Each create points the static handle at this activity's preferences file; MODE_PRIVATE
		// keeps the file private to this app.
		ConfigActivity.preferences = getSharedPreferences("configData",
				Context.MODE_PRIVATE);

		// Defaults when a key is missing are wifi alert on, auto install off and auto delete on.
		// The auto delete setting is read from the key autoDelet, so whatever writes this setting
		// must use the same spelling.
		Boolean isWifiAlert = ConfigActivity.preferences.getBoolean(
				"wifiAlert", true);
		Boolean isAutoInstall = ConfigActivity.preferences.getBoolean(
				"autoInstall", false);
		Boolean isAutoDelete = ConfigActivity.preferences.getBoolean(
				"autoDelet", true);
		wifiCheckBox = (CheckBox) findViewById(R.id.wifi_checkBox);
		wifiCheckBox.setChecked(isWifiAlert);
		wifiCheckBox.setOnCheckedChangeListener(new WifiAlertCheckListener(
				this));
		autoInstallCheckBox = (CheckBox) findViewById(R.id.autoinstall_checkBox);
		autoInstallInfoView = (TextView) findViewById(R.id.auto_install_info);
		autoInstallCheckBox.setChecked(isAutoInstall);
		autoInstallCheckBox.setOnCheckedChangeListener(new AutoInstallCheckListener(
				this));
		// The auto-install box takes clicks only when GameApplication.hasRootPermission is true.
		// Otherwise a text explains that silent install needs root, and the stored value is still
		// displayed.
		autoInstallCheckBox
				.setClickable(GameApplication.hasRootPermission);
		if (!GameApplication.hasRootPermission) {
			autoInstallInfoView.setText("没有获得root权限，不能实现静默安装");
		}
		autoDeleteCheckBox = (CheckBox) findViewById(R.id.auto_delete_checkBox);
		autoDeleteCheckBox.setChecked(isAutoDelete);
		autoDeleteCheckBox
				.setOnCheckedChangeListener(new AutoDeleteCheckListener(this));
		feedBackLayout = findViewById(R.id.feed_back_ll); 
		feedBackLayout.setOnClickListener(new FeedBackClickListener(this)); 

		// 检查更新
		checkUpdateLayout = findViewById(R.id.check_update_ll);
		checkUpdateLayout.setOnClickListener(new CheckVersionClickListener(
				this)); 

		/**
		 * About
		 */
		aboutLayout = findViewById(R.id.about_ll);
		aboutLayout.setOnClickListener(new AboutClickListener(this));

		exitButton = (Button) findViewById(R.id.config_exit);
		exitButton.setOnClickListener(new LogoutClickListener(this));
		// Logout is offered only while LoginManager reports a signed-in user. The check runs once
		// in onCreate, so the visibility is not refreshed if the login state changes while the
		// screen stays open.
		if (LoginManager.getInstance().isLoggedIn()) {
			exitButton.setVisibility(View.VISIBLE);
		} else {
			exitButton.setVisibility(View.GONE);
		}

		// The view with id my_gift_counttv serves as the new-version marker and starts hidden.
		newVersionView = (TextView) findViewById(R.id.my_gift_counttv);
		newVersionView.setVisibility(View.GONE);
	}

	/**
	 * Returns null for a null or empty url; otherwise the last path segment of downloadUrl, not of
	 * url.
	 */
	String getApkFileName(String url) {
		// Example: if downloadUrl ends in /files/game.apk, splitting on the platform separator '/'
		// leaves game.apk as the last piece.
		if (null == url || "".equals(url)) {
			return null;
		} else {
			String filename = null;
			String[] strs = downloadUrl.split(File.separator);
			if (strs.length > 0) {
				filename = strs[strs.length - 1];
			}
			return filename;
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ConfigActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The positive slot carries the cancel label and the negative slot carries confirm. Confirming
	 * runs LogoutConfirmListener, and cancel only dismisses through DismissDialogListener.
	 */
	final void showLogoutDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.tips);
		dialogBuilder.setMessage(R.string.confirmLogout);
		dialogBuilder.setPositiveButton(R.string.cancel,
				new DismissDialogListener(this));
		dialogBuilder.setNegativeButton(R.string.confirm,
				new LogoutConfirmListener(this));
		dialogBuilder.create().show();
	}

	static int progressMax = 100;

	ErrorCallback updateStepCallback;

	/**
	 * One listener instance for the update dialog buttons, created with the activity and bound to
	 * it.
	 */
	DialogInterface.OnClickListener dialogClickListener = new UpdateDialogClickListener(
			this);
}
