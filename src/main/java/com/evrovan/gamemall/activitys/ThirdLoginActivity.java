/*
 * Runs a qq or sina login inside a WebView. onCreate configures the WebView and asks
 * ThirdPartyAuthRequest for a login URL, whose reply goes to loginUrlCallback. syncCookiesAndLoad
 * drops session cookies and loads loginUrl under ThirdLoginWebViewClient. requestLoginResult reads
 * a session URL's JSON and either reports failure on the UI thread or sends the uid and token to
 * ThirdPartyLoginRequest, whose result goes to loginResultCallback. start sets the login type and
 * listener in static fields before the activity exists.
 */
package com.evrovan.gamemall.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.ThirdPartyAuthRequest;
import com.evrovan.gamemall.dataprovider.request2.ThirdPartyLoginRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ThirdLoginActivity extends BaseActivity {
    private Dialog loadingDialog;
    private WebView webView;
    TextView loadingText;
    String loginUrl;
    String userId;
    String apiUrl = "http://login-api.example";
    /**
     * Static so start can hand the caller's callback to the new instance; a later start call
     * replaces an earlier caller's listener.
     */
    static ResultCallback loginListener;
    /**
     * Also static; onCreate reads it to pick the title and to build the auth request.
     */
    static String loginType;
    String logTag = "ThirdLoginActivity";
    /**
     * Each helper keeps this activity and calls back into it when its request or page event
     * arrives.
     */
    private RequestCallback loginUrlCallback = new ThirdLoginUrlCallback(this);
    private WebViewClient webViewClient = new ThirdLoginWebViewClient(this);
    private RequestCallback loginResultCallback = new ThirdLoginCallback(this);

    /**
     * Stores the type and callback in static fields before starting the activity, since the Intent
     * carries no extras.
     */
    public static void start(Context context, String theLoginType, ResultCallback callback) {
        loginListener = callback;
        loginType = theLoginType;
        Intent starter = new Intent(context, ThirdLoginActivity.class);
        context.startActivity(starter);
    }

    final void showLoginFailure(String message) {
        // Also called from the token thread, so the toast and finish run on the main thread.
        runOnUiThread(new ThirdLoginFailureRunnable(this));
    }

    /**
     * Keeps the third-party uid and gathers this device's token and serial number. It sends them
     * with the uid and token as an uncached ThirdPartyLoginRequest, whose outcome reaches
     * loginResultCallback.
     */
    private void onLoginSuccess(String token, String userId, String platform) {
        Log.d(logTag, "login succ");
        this.userId = userId;
        String deviceToken = CommonUtils.getDeviceToken(this);
        String deviceId = CommonUtils.getSerialNumber(this);
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(loginResultCallback, userId, token, deviceToken, deviceId);
        request.fetchNoCache();
    }

    /**
     * Blocks until the HTTP response arrives, so it is called off the main thread; the body is
     * read as UTF-8 and parsed as a JSON object.
     */
    final void requestLoginResult(String sessionUrl) {
        HttpGet httpRequest = new HttpGet(sessionUrl);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpRes = httpClient.execute(httpRequest);
            String token = "";
            String userId = "";
            String message = "";

            Log.i(logTag, "resCode = " + httpRes.getStatusLine().getStatusCode());
            String responseText = EntityUtils.toString(httpRes.getEntity(), "utf-8");
            JSONObject json = new JSONObject(responseText);
            // An error object takes precedence over result; its message, or an empty string when
            // absent, goes to showLoginFailure.
            if (!json.isNull("error")) {
                JSONObject reasonObj = json.getJSONObject("error");
                if (!reasonObj.isNull("message")) message = reasonObj.getString("message");
                Log.d("tester", "error," + responseText);
                showLoginFailure(message);
            } else if (!json.isNull("result")) {
                JSONObject result = json.getJSONObject("result");
                // A missing uid or token stays an empty string and still goes to onLoginSuccess.
                if (!result.isNull("uid")) userId = result.getString("uid");
                if (!result.isNull("token")) token = result.getString("token");
                onLoginSuccess(token, userId, loginType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoginFailure(e.getMessage());
        } finally {
            // The client is created per call, so its connection manager is shut down on every
            // path, success or failure.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Session cookies are removed before loading, so the login page opens without an earlier
     * session's cookies.
     */
    final void syncCookiesAndLoad() {
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance()
                .removeSessionCookie();
        webView.loadUrl(loginUrl);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_login);
        TextView title = (TextView) findViewById(R.id.head_logo_text);
        // Login types other than qq and sina keep the layout's default title.
        if ("qq".equals(loginType)) {
            title.setText(R.string.login_title_qq);
        } else if ("sina".equals(loginType)) {
            title.setText(R.string.login_title_sina);
        }
        loadingText = (TextView) findViewById(R.id.login_third_loading);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No cache and no saved form data or passwords, so each login page is fetched fresh and
        // typed credentials are not stored.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // The loading text and a progress dialog stay up while the login URL is being fetched.
        loadingText.setVisibility(View.VISIBLE);
        ThirdPartyAuthRequest request = new ThirdPartyAuthRequest(loginUrlCallback, loginType);
        request.fetch();
        loadingDialog = showProgress(this, "加载中...");
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it was created, then the reference is dropped.
        if (loadingDialog != null) {
            dismissProgress();
            loadingDialog = null;
        }
    }
}
