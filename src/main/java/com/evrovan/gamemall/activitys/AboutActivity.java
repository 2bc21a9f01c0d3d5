/*
 * Shows an about screen with a title and the app version. onCreate attaches BaseActivity's shared
 * back listener and fills the version label, and start launches the screen from any Context.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;

public class AboutActivity extends BaseActivity {

	private TextView titleView;
	private TextView versionView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.about_title);

		// If CommonUtils.getVersionName throws, the label falls back to the fixed 1.0 text, so the
		// screen still shows a version instead of failing to open.
		String str;
		try {
			str = "版本:V" + CommonUtils.getVersionName(this);
		} catch (Exception e) {
			e.printStackTrace();
			str = "版本:V1.0";
		}

		versionView = (TextView) findViewById(R.id.about_app_versiontv);
		versionView.setText(str);

	}

	public static void start(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart(); 
	}
}
