/*
 * Displays the registration agreement. start opens the screen, and onCreate sets the header title,
 * hooks the back button to BaseActivity's shared listener and loads a fixed agreement page into a
 * WebView.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrovan.gamemall.R;

public class AgreeActivity extends BaseActivity {
	
	private WebView webView;
 
	public static void start(Context context) {
		Intent intent = new Intent(context, AgreeActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sogou_game_sdk_agree);

		TextView titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.sogou_game_sdk_reg_agree_protocol);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);
		
		// The page loads on each create, with no WebViewClient or settings changed before the
		// load.
		webView = (WebView)findViewById(R.id.sogou_game_sdk_agree_webview);
		webView.loadUrl("https://account.games.example/static/agreement.html");
		
	}

}
