/*
 * Shows a game's news or guide page in a WebView and, when the item carries a game id, starts a
 * detail request for that game. launch stores the item, the news flag and the caller's context in
 * static fields and then starts the activity, so it must run before each start because onCreate
 * reads those fields back. The page URL is built from the item's id, and isNews picks the news or
 * the guide address. newsLoaded and detailFetched are reset to false on each create; the check in
 * onCreate hides the loading view once both are true, and the callbacks built with this activity
 * share these fields.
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
import com.evrovan.gamemall.dataprovider.entity.Feedback;
import com.evrovan.gamemall.dataprovider.request2.GameDetailTask;

public class GameNewsActivity extends BaseActivity {
    static Context appContext;
    private static Feedback newsItem;
    private WebView webView;
    /**
     * Built during field initialisation with this activity, before onCreate has run, so it can
     * reach the activity's views and flags once pages load.
     */
    private WebViewClient  webViewClient = new GameNewsWebViewClient(this);
    private TextView titleText;
    static Boolean isNews;
    /**
     * Boxed Booleans, set to false at the start of onCreate so the later && check does not unbox
     * null.
     */
    Boolean newsLoaded;
    Boolean detailFetched;
    View loadingView;
    DownloadBar downloadBar;
    /**
     * news must be non-null, since its getters are called at once; a second launch replaces the
     * static item for any instance created after it.
     */
    public static void launch(Context context, Feedback news, Boolean isNews) {
        GameNewsActivity.isNews = isNews;
        newsItem = news;
        // Null content and gid become the literal text "null", which onCreate tests for.
        if(newsItem.getContent()==null){
        	newsItem.setContent("null");
        }
        if(newsItem.getGid()==null){
        	newsItem.setGid("null");
        }
        appContext = context;
        context.startActivity(new Intent(context, GameNewsActivity.class));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsLoaded = false;
        detailFetched = false;
        setContentView(R.layout.game_news_activity);
        //set head
        findViewById(R.id.head_back_search).setOnClickListener(new GameNewsSearchListener(this));
        downloadBar = (DownloadBar)findViewById(R.id.app_download);
        downloadBar.setVisibility(View.INVISIBLE);
        webView = (WebView) findViewById(R.id.game_detail_web_view);
        loadingView = findViewById(R.id.page_loading);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        titleText = (TextView)findViewById(R.id.head_back_title);
        // The title comes from the static item set by launch, not from the intent.
        titleText.setText(newsItem.getTitle());
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE each load goes to the network instead of using a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        if (isNews) {
            // Appending "" turns the id into a string whatever its type, e.g. id 42 gives "42" for
            // the URL.
            webView.loadUrl(ApiUrls.newsContentUrl(newsItem.getId()+""));
        }else{
        	AppLog.debug("s", ApiUrls.guideContentUrl(newsItem.getId()+""));
            webView.loadUrl(ApiUrls.guideContentUrl(newsItem.getId()+""));
        }
        
        String gameId=newsItem.getGid();
      
        // The text "null" (set in launch for a missing gid, or parsed from a null gid) means no
        // game; any other string starts the detail task.
        if(!"null".equals(gameId)){
        	new GameDetailTask(new GameNewsLoadCallback(this), gameId).send(0);
        }else{
        // With no detail request to wait for, the detail half is marked done straight away,
        // leaving only the page load.
        detailFetched = true;
        if (newsLoaded && detailFetched) {
            loadingView.setVisibility(View.GONE);
        }
        }
        
    }




}
