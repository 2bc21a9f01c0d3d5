/*
 * Password recovery screen with two routes. findEmail opens a recovery web page through
 * ACTION_VIEW, and findMobile asks LoginManager to send an SMS to displayNumber. Opening the
 * screen and each route log a PageViewTransaction event, and onCreate also starts a
 * ResetPasswordTransaction whose FindPassCallback receives the result.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.ResetPasswordTransaction;

public class FindPassActivity extends BaseActivity {
	TextView mobileLabel;
	public String serviceNumber = "1069000000000";
	/**
	 * displayNumber copies serviceNumber when the object is built. The label shows serviceNumber
	 * while the SMS goes to displayNumber, so code that changes one must keep the other in step.
	 */
	public String displayNumber = serviceNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.findpassword);

		// 统计 找回密码UV
		new PageViewTransaction(null, this, "dlzc", "dlzc_zmm_uv").fetch();

		TextView titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.find_pass_title);

		mobileLabel = (TextView) findViewById(R.id.find_pass_mobile_lable);
		mobileLabel.setText(String.format(
				getString(R.string.find_pass_mobile_lable), serviceNumber));

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		ResetPasswordTransaction request = new ResetPasswordTransaction(
				new FindPassCallback(this));
		request.fetch();
	}

	/**
	 * Public, with a View parameter, so it can be bound from a layout's onClick attribute.
	 */
	public void findEmail(View v) {
		// 邮箱找回按钮点击事件
		// 统计 邮箱找回按钮点击次数
		new PageViewTransaction(null, this, "dlzc", "dlzc_zmm_djzhmm").fetch();

		Intent email = new Intent();
		email.setAction("android.intent.action.VIEW");
		email.setData(Uri.parse("http://wan.games.example/u/findpass.do"));
		startActivity(email);
	}

	public void findMobile(View v) {
		// 手机找回按钮点击事件
		// 统计 手机短信找回按钮点击次数
		new PageViewTransaction(null, this, "dlzc", "dlzc_zmm_fsxmm").fetch();
		LoginManager.getInstance().sendSms(this, displayNumber);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FindPassActivity.class);
		context.startActivity(intent);
	}
}
