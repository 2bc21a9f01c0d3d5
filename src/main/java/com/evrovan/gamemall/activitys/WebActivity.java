/*
 * Shows a web page in a WebView, started either for a Carousel entity (pageType 1, using its url
 * and name) or for a plain URL (pageType 2). The start methods leave the entity or URL in static
 * fields that onCreate reads, so the latest start call decides what a new instance shows. Pages
 * run JavaScript and get a gamemall bridge for device info, serial number, the current user as
 * JSON, and a login trigger.
 */
package com.evrovan.gamemall.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.Carousel;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

/**
 * The web page activity
 */
public class WebActivity extends BaseActivity {

    /**
     * 1 means a Carousel entity and 2 a plain URL; any other value makes onCreate finish without
     * loading.
     */
    static int pageType;
    private static Carousel pendingEntity;
    private static String pendingUrl;
    WebView webView;
    TextView titleText;
    private JavaScriptInterface jsInterface = new JavaScriptInterface(this);
    private WebViewClient webViewClient = new WebActivityWebViewClient(this);

    public static void startWithEntity(Context context, Carousel entity) {
        pendingEntity = entity;
        pageType = 1;
        Intent starter = new Intent(context, WebActivity.class);
        context.startActivity(starter);
    }

    public static void startWithUrl(Context context, String url) {
        pendingUrl = url;
        pageType = 2;
        Intent starter = new Intent(context, WebActivity.class);
        // NEW_TASK lets this be started from a context that is not an activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An entity start with a null entity closes before the layout is set, since the title and
        // url come from it.
        if (pageType == 1 && pendingEntity == null) {
            finish();
            return;
        }
        // Reuses the third_login layout, which holds the title, back button and WebView this
        // screen needs.
        setContentView(R.layout.third_login);
        titleText = (TextView) findViewById(R.id.head_logo_text);
        if (pageType == 1) {
            titleText.setText(pendingEntity.name);
        }
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new TitleChromeClient(this));

        // Page scripts reach the methods of JavaScriptInterface through the global name gamemall.
        webView.addJavascriptInterface(jsInterface, "gamemall");

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance()
                .removeSessionCookie();

        // A null entity url or pending URL closes the screen instead of loading a page.
        if (pageType == 1 && pendingEntity.url != null) {
            webView.loadUrl(pendingEntity.url);
        } else if (pageType == 2 && pendingUrl != null) {
            webView.loadUrl(pendingUrl);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class JavaScriptInterface {

        final WebActivity activity;

        public JavaScriptInterface(WebActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            return CommonUtils.getDeviceInfo(activity);
        }

        @JavascriptInterface
        public String getSerialNumber() {
            return CommonUtils.getSerialNumber(activity);
        }

        /**
         * Returns {} when no user is logged in, otherwise an object with userId, user and
         * sessionKey as strings, for example {"userId":"7","user":"a","sessionKey":"k"}.
         */
        @JavascriptInterface
        public String getUserInfo() {
            UserInfo userInfo = LoginManager.getInstance()
                    .getCurrentUser();
            StringBuilder stringBuilder = new StringBuilder();
            if (userInfo != null) {
                stringBuilder.append("{");
                stringBuilder.append("\"userId\":\"")
                        .append(userInfo.getUserId())
                        .append("\",");
                stringBuilder.append("\"user\":\"")
                        .append(userInfo.getUsername())
                        .append("\",");
                stringBuilder.append("\"sessionKey\":\"")
                        .append(userInfo.getSessionKey())
                        .append("\"}");
            } else {
                stringBuilder.append("{}");
            }
            return stringBuilder.toString();
        }

        /**
         * Starts the app's login flow from this activity, wrapping this interface in a
         * JsLoginCallback that receives the result.
         */
        @JavascriptInterface
        public void login() {
            LoginManager.getInstance()
                    .login(activity, new JsLoginCallback(this));
        }
    }
}
