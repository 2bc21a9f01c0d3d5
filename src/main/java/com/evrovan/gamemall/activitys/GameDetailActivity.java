/*
 * Shows a game's detail page in a WebView. Callers use start or startWithSource, which put the
 * Game, and the source tag, into static fields rather than the Intent. onCreate reads them to fill
 * the download bar and build the page URL, and it finishes at once when no game is set. The page's
 * JavaScript calls back through GameDetailJavaScriptInterface, registered as gamemall, to log the
 * recommend click via sendRecommend; onDestroy clears fromTag but leaves game in place.
 */
package com.evrovan.gamemall.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

public class GameDetailActivity extends BaseActivity {
	/**
	 * Static, so a caller can hand over the game without putting it in the Intent. Only one game
	 * is held at a time, so the latest start call wins.
	 */
	private static Game game;
	private TextView titleView;
	private WebView webView;
	private WebViewClient webViewClient = new GameDetailWebViewClient(this);

	private GameDetailJavaScriptInterface jsInterface = new GameDetailJavaScriptInterface(
			this);

	public void sendRecommend() {
		// 统计 猜你喜欢 UV
		new PageViewTransaction(null, this, "xiangqing", "cnxh_uv").fetch();
		AppLog.debug(tag, "sendRecommendInfo");
	}

	Boolean isFirstPage = true;

	DownloadBar downloadBar;
	View loadingView;
	/**
	 * Source of the visit, passed to the download bar as an event parameter. It is cleared in
	 * onDestroy so a later plain start does not inherit it.
	 */
	static String fromTag;

	public static void start(Context context, Game game) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		context.startActivity(intent);
		// Assigning after startActivity is enough because the launch is asynchronous: the new
		// activity's onCreate runs later on the main thread and reads the value then.
		GameDetailActivity.game = game;
	}

	public static void startWithSource(Context context, Game game, String from) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		// FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GameDetailActivity.game = game;
		GameDetailActivity.fromTag = from;

		// Each known source sends a matching detail-page UV event; for example, xq_tj_down sends
		// xq_tj_uv, and an unknown source sends nothing. The banner case matches the key
		// xq_banenr_down and logs xq_banner_uv, so callers must pass that exact spelling.
		if ("xq_tj_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_tj_uv")
					.send(0);
		} else if ("xq_fl_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_fl_uv")
					.send(0);
		} else if ("xq_ph_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_ph_uv")
					.send(0);
		} else if ("xq_ss_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_ss_uv")
					.send(0);
		} else if ("xq_zt_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_zt_uv")
					.send(0);
		} else if ("xq_banenr_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_banner_uv")
					.send(0);
		} else if ("xq_lb_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_lb_uv")
					.send(0);
		} else if ("xq_push_down".equals(from)) {
			new PageViewTransaction(null, context, "xiangqing", "xq_push_uv")
					.send(0);

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_detail_activity);

		findViewById(R.id.head_back_search).setOnClickListener(
				new GameDetailSearchListener(this));

		downloadBar = (DownloadBar) findViewById(R.id.app_download);
		// The download bar gets the game as its tag. When a source is set, the event page is
		// xiangqing and the source tag names the event.
		downloadBar.setTag(game);
		if (fromTag != null) {
			downloadBar.setPvParams("xiangqing", fromTag);
		}

		webView = (WebView) findViewById(R.id.game_detail_web_view);

		loadingView = findViewById(R.id.page_loading);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.head_back_title);
		titleView.setText(R.string.head_title_game_detail);

		// JavaScript is enabled for the page's gamemall bridge calls. LOAD_NO_CACHE makes each
		// load fetch the page again, and form data and password saving are off.
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSavePassword(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(jsInterface, "gamemall");
		// Example: a game with gid g loads ApiUrls.gameWebUrl(g), trimmed of surrounding spaces.
		// With a null game the screen closes right away.
		if (game != null) {
			String url = ApiUrls.gameWebUrl(game.getGid());
			AppLog.debug(tag, "load url:" + url);
			webView.loadUrl(url.trim());
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fromTag = null;
	}
}
