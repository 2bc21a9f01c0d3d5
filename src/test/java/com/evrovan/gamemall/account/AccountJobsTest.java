/*
 * Drives the account flows through the app's real screens under Robolectric: password login with
 * saved accounts, registration by SMS code, password recovery links, QQ and Sina web sign-in,
 * personal centre edits, logout and the web page's JavaScript bridge. Each test checks the
 * screens, toasts and LoginManager state, and the requests recorded by the StandIn server. The
 * shared Caller records what the interactive login reports, in order. loggedOut runs both before
 * and after every test, so LoginManager holds no user or session at the start or at the end. The
 * helpers start the next screen from its Intent, poll conditions while the main looper runs, and
 * look up views inside the latest dialog.
 */
package com.evrovan.gamemall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.AgreeActivity;
import com.evrovan.gamemall.activitys.ConfigActivity;
import com.evrovan.gamemall.activitys.FindPassActivity;
import com.evrovan.gamemall.activitys.InputCaptchaActivity;
import com.evrovan.gamemall.activitys.InputMobileActivity;
import com.evrovan.gamemall.activitys.InputPasswordActivity;
import com.evrovan.gamemall.activitys.LoginActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.PersonalCenterActivity;
import com.evrovan.gamemall.activitys.ThirdLoginActivity;
import com.evrovan.gamemall.activitys.WebActivity;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.database.UserDao;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The account jobs of issue 9, each driven from the screen the user starts, against the stand-in. */
public class AccountJobsTest extends AppTestBase {

    /** What a caller of the interactive login (gift claim, me tab) is told. */
    static class Caller implements ResultCallback {
        /**
         * Holds entries of the form "ok <username>" or "fail <code> <msg>" in the order the
         * callbacks came. Tests assert on positions, so the order matters.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public void onSuccess(int code, UserInfo user) {
            // The user name can be null for an account linked through QQ or Sina, which gives "ok
            // null".
            events.add("ok " + user.getUsername());
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("fail " + code + " " + msg);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so the event list starts empty in
     * every test.
     */
    private final Caller caller = new Caller();

    @Before
    @After // and so for the tests that follow: no user, no saved accounts of these
    public void loggedOut() {
        // LoginManager is a JVM-wide singleton, so the user and login key set by one test would
        // otherwise still be there in the next.
        LoginManager lm = LoginManager.getInstance();
        lm.setCurrentUser(null);
        lm.setLoginKey(null);
        // the manager keeps the first application's context and database: use this test's
        ReflectionHelpers.setField(lm, "context", null);
        ReflectionHelpers.setField(lm, "userDao", null);
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // Comparing class names fails with a clear message when a different screen was started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent that was actually sent, so its extras reach it.
        // setup runs create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Writes the account row straight into the app's database. The test below shows that the
     * account with the later timestamp is the one filled in.
     */
    private static void saveAccount(String user, String pwd, long time) {
        UserInfo u = new UserInfo().setUsername(user);
        u.setPassword(pwd);
        u.setTimestamp(time);
        new UserDao(RuntimeEnvironment.getApplication()).insertUser(u);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here. idle then runs the work the click posted.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return () -> a.isFinishing();
    }

    private static Callable<Boolean> requested(final String part, final int times) {
        // Holds only at exactly `times` matching requests, so an extra request also keeps the wait
        // going until it times out.
        return () -> StandIn.requests(part).size() == times;
    }

    /** The caller asks for a login (as the gift claim does): the login screen opens, its accounts loaded. */
    private LoginActivity openLogin() {
        // A bare Activity plays the calling screen, so the login intent it starts can be read from
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().login(host, caller);
        final LoginActivity login = next(host, LoginActivity.class);
        // The screen's accounts are loaded after setup returns; a non-null accountNames field
        // marks that the load has finished.
        waitFor("accounts loaded", () -> ReflectionHelpers.getField(login, "accountNames") != null, 15000);
        idle();
        return login;
    }

    /** Logs in through the app's own password login, as the login screen does. */
    private static void signIn(String user, String pwd) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback: only the logged-in state is awaited.
        LoginManager.getInstance().login(host, user, pwd, null);
        waitFor("logged in", () -> LoginManager.getInstance().isLoggedIn(), 15000);
    }

    private static Intent awaitStarted(final Activity from) {
        // peek leaves the intent queued, so the caller can still build the screen from it.
        waitFor("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null, 15000);
        return shadowOf(from).peekNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The "\A" delimiter makes the whole body a single token, so next() returns the full
            // page.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }

    private static View dialogView(int id) {
        // Searches the latest dialog's view tree, so the dialog must already be showing when this
        // is called.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void meTabShowsTheUserAndOpensItsEntries() {
        // Tab index 1 is the me tab. While no one is logged in, its nickname line shows the login
        // prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        assertEquals(main.getString(R.string.act_login_prompt), text(main, R.id.about_me_nickname));

        tap(main, R.id.about_me_user); // logged out: log in first
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.reg_input_user_et, "13800138000");
        type(login, R.id.reg_input_pwd_et, "123456");
        tap(login, R.id.reg_login_bt);
        // Once the login screen finishes, the me tab shows the server's nickname and an avatar URL
        // under StandIn.baseUrl.
        waitFor("login screen closed", finishing(login), 15000);
        assertEquals("游戏达人", text(main, R.id.about_me_nickname));
        assertEquals(StandIn.baseUrl() + "/portrait/default_10001.png",
                ((NetworkImageView) main.findViewById(R.id.about_me_avatar)).getImageURL());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("my_games")); // my games, below

        tap(main, R.id.about_me_user);
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.about_me_config);
        assertEquals(ConfigActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.about_me_my_gifts);
        // The test waits for this start instead of reading it straight after the tap; the gift
        // request carries the logged-in user's uid 10001.
        assertTrue(awaitStarted(main).getComponent().getClassName().endsWith(".MyGiftListActivity"));
        assertTrue(StandIn.requests("/game_mall_gifts/my_gifts.do").get(0).contains("uid=10001"));
    }

    @Test
    public void passwordLoginFillsSavedAccountsAndOffersThemInAChooser() {
        // Two saved accounts: the one saved at 2000 is filled in and is item 0 of the chooser, and
        // the older one is item 1.
        saveAccount("oldfan", "oldfan88", 1000);
        saveAccount("13800138000", "123456", 2000);
        LoginActivity login = openLogin();
        EditText user = (EditText) login.findViewById(R.id.reg_input_user_et);
        assertEquals("13800138000", user.getText().toString());
        assertEquals("123456", text(login, R.id.reg_input_pwd_et));

        // the combo icon at the right end of the account field opens the chooser
        user.layout(0, 0, 300, 60);
        user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 - user.getPaddingRight() - 2, 30, 0));
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择登录账号", shadowOf(chooser).getTitle().toString());
        assertEquals("oldfan", shadowOf(chooser).getItems()[1].toString());
        // Picking item 0 logs in with that saved account's stored password, with no further
        // typing.
        shadowOf(chooser).clickOnItem(0);
        waitFor("login screen closed", finishing(login), 15000);
        assertEquals("ok 13800138000", caller.events.get(0));
        assertEquals("13800138000", LoginManager.getInstance().getCurrentUser().getUsername());
        assertTrue(StandIn.requests("/user/login.do").get(0).contains("username=13800138000"));
    }

    @Test
    public void loginRulesEmptyFieldsUnregisteredMobileNoBoundPhoneWrongPassword() {
        LoginActivity login = openLogin();
        // Both fields empty, and then only the user name filled, give the same toast. No /user/
        // request goes out for either, so these checks happen before any network call.
        tap(login, R.id.reg_login_bt);
        assertEquals("账号 或 密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.reg_input_user_et, "oldfan");
        tap(login, R.id.reg_login_bt);
        assertEquals("账号 或 密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.requests("/user/").isEmpty());

        // a mobile number nobody registered: the dialog offers registration with that number
        type(login, R.id.reg_input_user_et, "13700137000");
        type(login, R.id.reg_input_pwd_et, "secret1");
        tap(login, R.id.reg_login_bt);
        waitFor("unregistered dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该手机号尚未注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15000);
        assertTrue(StandIn.requests("/user/login.do").isEmpty());
        // The negative button is the registration button here, and the number typed is passed on
        // as the "mobile" extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 立即注册
        idle();
        assertEquals("13700137000", next(login, InputMobileActivity.class).getIntent().getStringExtra("mobile"));
        // The login screen stays open behind registration.
        assertFalse(login.isFinishing());

        // a wrong password: the server's message, the screen stays
        type(login, R.id.reg_input_user_et, "oldfan");
        type(login, R.id.reg_input_pwd_et, "wrong");
        tap(login, R.id.reg_login_bt);
        waitFor("failure told", () -> !caller.events.isEmpty(), 15000);
        assertEquals("fail 401 用户名或密码错误", caller.events.get(0));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // an account without a bound phone: logged in, then the bind check fails it with code 3
        caller.events.clear();
        type(login, R.id.reg_input_pwd_et, "oldfan88");
        tap(login, R.id.reg_login_bt);
        // The login succeeds first and the screen finishes, and then the phone-binding check
        // reports failure code 3 to the same caller, so the caller sees two events.
        waitFor("bind check answered", () -> caller.events.size() == 2, 15000);
        assertTrue(login.isFinishing());
        assertEquals("ok oldfan", caller.events.get(0));
        assertEquals("fail 3 普通账号没有绑定手机", caller.events.get(1));
        assertTrue(StandIn.requests("/user/checkSecMobile.do").get(0).contains("email=oldfan"));
    }

    @Test
    public void registrationByMobileEndsLoggedIn() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        LoginActivity login = openLogin();
        tap(login, R.id.login_reg_mobile);
        InputMobileActivity mobile = next(login, InputMobileActivity.class);
        type(mobile, R.id.reg_input_moblie, "13700137000");
        tap(mobile, R.id.reg_input_moblie_next);
        // The captcha screen is built from the intent the mobile screen sent, and the mobile
        // screen has finished by then.
        InputCaptchaActivity captcha = Robolectric.buildActivity(InputCaptchaActivity.class, awaitStarted(mobile)).setup().get();
        assertTrue(mobile.isFinishing());
        assertTrue(text(captcha, R.id.reg_input_captcha_text).contains("13700137000"));
        Button resend = (Button) captcha.findViewById(R.id.reg_input_captcha_reload_bt);
        // The resend button shows a countdown (digits, then a fixed suffix) and cannot be clicked
        // until the countdown ends.
        assertTrue(resend.getText().toString().matches("\\d+s后重新获取"));
        assertFalse(resend.isClickable());

        // Moving the captcha screen's looper clock on by 60 seconds runs the countdown out.
        shadowOf(captcha.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(resend.isClickable());
        resend.performClick();
        // Waiting for a count of 2 shows that the resend produced a second SMS for the number.
        waitFor("second code", requested("SMS 13700137000", 2), 15000);
        // The logged line starts with "SMS 13700137000 " (16 characters); the rest is the message
        // text put into the inbox.
        String sms = StandIn.requests("SMS 13700137000").get(1).substring("SMS 13700137000 ".length());
        ContentValues message = new ContentValues();
        message.put("address", "10690001");
        message.put("body", sms);
        // The insert notifies the inbox's observers, and the captcha screen then fills the code it
        // reads into its input field.
        captcha.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
        idle();
        assertEquals(StandIn.smsCode("13700137000"), text(captcha, R.id.reg_input_moblie));
        tap(captcha, R.id.reg_input_captcha_submit);
        // Submitting the code opens the password screen and finishes the captcha screen.
        InputPasswordActivity password = next(captcha, InputPasswordActivity.class);
        assertTrue(captcha.isFinishing());

        // The agreement link opens a screen whose WebView loads the fixed agreement URL.
        tap(password, R.id.reg_agree);
        AgreeActivity agree = next(password, AgreeActivity.class);
        assertEquals("https://account.games.example/static/agreement.html",
                shadowOf((WebView) agree.findViewById(R.id.sogou_game_sdk_agree_webview)).getLastLoadedUrl());
        type(password, R.id.reg_input_pwd, "abc123");
        tap(password, R.id.reg_ok);
        // Registration ends logged in: the password screen and the login screen both finish, and
        // the caller receives the new mobile as the user name.
        waitFor("registered and logged in", finishing(password), 15000);
        assertTrue(login.isFinishing());
        assertEquals("ok 13700137000", caller.events.get(0));
        assertEquals("玩家7000", LoginManager.getInstance().getCurrentUser().getUser().getNickname());
        // The filter text ends in a space, so a request whose path continues past "sms" does not
        // match.
        assertTrue(StandIn.requests("/api/v1/register/sms ").get(0).contains("password=abc123"));
    }

    @Test
    public void findPasswordShowsTheServiceNumberAndOpensBrowserOrSms() {
        LoginActivity login = openLogin();
        tap(login, R.id.login_recover_passwd);
        // The recovery link leaves the app through an intent that carries the URL as its data.
        assertEquals("http://games.example/u/findpass.do", shadowOf(login).getNextStartedActivity().getDataString());
        tap(login, R.id.login_find_password);
        final FindPassActivity find = next(login, FindPassActivity.class);
        // The service number appears only after it has loaded, so the test waits for it.
        waitFor("service number", () -> text(find, R.id.find_pass_mobile_lable).contains("10690001"), 15000);
        tap(find, R.id.find_pass_email_bt);
        Intent browser = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://wan.games.example/u/findpass.do", browser.getDataString());
        tap(find, R.id.find_pass_mobile_bt);
        Intent sms = shadowOf(find).getNextStartedActivity();
        // The SMS button starts SENDTO with an sms: URI to the service number.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:10690001", sms.getDataString());
    }

    /** The sign-in page as a browser shows it: the link for the first user (or the cancel link). */
    private static String signInLink(ThirdLoginActivity third, boolean cancel) throws Exception {
        final WebView web = (WebView) third.findViewById(R.id.webview);
        // The shadow WebView runs no page, so the test waits for the URL and then calls the
        // client's page callbacks itself.
        waitFor("sign-in page", () -> shadowOf(web).getLastLoadedUrl() != null, 15000);
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        // The page is fetched over HTTP and its href values are read in page order.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(get(page));
        String link = null;
        // With cancel false the loop stops at the first link; with cancel true it runs on to the
        // last one. For links A, B, C this gives A, or C.
        while (m.find() && (link == null || cancel)) {
            link = m.group(1);
        }
        // the user taps it
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        client.onPageStarted(web, link, null);
        return link;
    }

    @Test
    public void qqAndSinaLoginThroughTheWebPage() throws Exception {
        LoginActivity login = openLogin();
        tap(login, R.id.login_sina);
        ThirdLoginActivity third = next(login, ThirdLoginActivity.class);
        // The last link on the page is the refusal link. Following it closes the screen with the
        // failure toast and leaves no one logged in.
        assertTrue(signInLink(third, true).endsWith("/denied"));
        waitFor("sign-in refused", finishing(third), 15000);
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLoggedIn());

        // the callback answers a page that is not the login result: failure told, the screen closes
        ShadowToast.reset();
        tap(login, R.id.login_qq);
        third = next(login, ThirdLoginActivity.class);
        WebView web = (WebView) third.findViewById(R.id.webview);
        // The callback URL is reached without a sign-in result, and the screen still closes with
        // the failure toast.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://login-api.example/oauth/callback/qq", null);
        waitFor("bad answer refused", finishing(third), 15000);
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());

        // the sign-in screen built again after the process died: the login type is gone
        ReflectionHelpers.setStaticField(ThirdLoginActivity.class, "loginType", null);
        waitFor("restored screen closed", finishing(Robolectric.buildActivity(ThirdLoginActivity.class).setup().get()), 15000);

        // Pairs of provider and expected nickname, read two at a time by the loop.
        String[] who = {"sina", "微博用户晴天", "qq", "QQ玩家阿飞"};
        for (int i = 0; i < who.length; i += 2) {
            tap(login, "qq".equals(who[i]) ? R.id.login_qq : R.id.login_sina);
            third = next(login, ThirdLoginActivity.class);
            signInLink(third, false);
            waitFor(who[i] + " login", finishing(third), 15000);
            assertEquals(who[i + 1], LoginManager.getInstance().getCurrentUser().getUser().getNickname());
        }
        // After the first successful sign-in the login screen finishes and the caller gets one
        // "ok"; 3rdlogin.do was requested exactly twice during the test.
        assertTrue(login.isFinishing());
        assertEquals("ok null", caller.events.get(0)); // a linked account has no user name of its own
        assertEquals(2, StandIn.requests("/user/3rdlogin.do").size());
    }

    @Test
    public void personalCentreAvatarFromCameraAndGallery() {
        // Logs in first, since the personal centre shows the logged-in user's nickname.
        signIn("13800138000", "123456");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("游戏达人", text(centre, R.id.my_name));
        tap(centre, R.id.my_photo_ll);
        dialogView(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names an output URI, and that same URI later becomes the crop intent's
        // data.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        // A null result intent: the app must take the photo from EXTRA_OUTPUT.
        shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null); // the photo went to EXTRA_OUTPUT
        ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        // A 150×150 bitmap returned in the "data" extra plays the cropped image.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The new portrait URL contains "/portrait/10001_", which shows the upload finished for
        // user 10001.
        waitFor("avatar uploaded", () -> LoginManager.getInstance().getCurrentUser().getUser().getPortrait().contains("/portrait/10001_"), 15000);
        assertTrue(StandIn.requests("/user/portrait.do").get(0).contains("uid=10001"));

        // a camera app that answers with an intent but no uri: the photo is at EXTRA_OUTPUT all the same
        tap(centre, R.id.my_photo_ll);
        dialogView(R.id.take_photo).performClick();
        camera = shadowOf(centre).getNextStartedActivityForResult();
        photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty result intent must lead to the same crop of the EXTRA_OUTPUT URI as a null one.
        shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        crop = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor("second upload", requested("/user/portrait.do", 2), 15000);

        tap(centre, R.id.my_photo_ll);
        dialogView(R.id.get_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery request asks for cropping through the string extra "crop" = "true", so its
        // result goes straight to upload with no separate crop step.
        assertEquals("true", gallery.intent.getStringExtra("crop"));
        shadowOf(centre).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor("third upload", requested("/user/portrait.do", 3), 15000);
    }

    @Test
    public void personalCentreNicknameRefusesATakenName() {
        signIn("13800138000", "123456");
        final PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The first name is refused: the request is logged, the refusal toast appears, and the
        // name shown stays the same.
        tap(centre, R.id.my_name_ll);
        ((EditText) dialogView(R.id.nickname_input)).setText("小明");
        dialogView(R.id.nickname_save).performClick();
        waitFor("refused", requested("/user/setNickname.do", 1), 15000);
        // The toast is awaited on its own; the recorded request alone does not show that the
        // answer was handled.
        waitFor("toast", () -> "昵称已存在".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals("游戏达人", text(centre, R.id.my_name));

        tap(centre, R.id.my_name_ll);
        ((EditText) dialogView(R.id.nickname_input)).setText("新昵称");
        dialogView(R.id.nickname_save).performClick();
        waitFor("nickname shown", () -> "新昵称".equals(text(centre, R.id.my_name)), 15000);
        // Index 1 is the second setNickname.do request, the one with the accepted name.
        assertTrue(StandIn.requests("/user/setNickname.do").get(1).contains("nickname=新昵称"));
    }

    @Test
    public void logoutFromSettingsGoesToTheMeTab() {
        signIn("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        assertEquals("游戏达人", text(main, R.id.about_me_nickname));
        tap(main, R.id.about_me_config);
        ConfigActivity config = next(main, ConfigActivity.class);
        // Moving to tab 0 checks that logout itself brings the me tab back.
        tabs.setCurrentTab(0); // the user was elsewhere meanwhile
        tap(config, R.id.config_exit);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出当前账号吗？", shadowOf(ask).getMessage().toString());
        // The negative button confirms the logout in this dialog.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        idle();
        assertTrue(config.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(main.getString(R.string.act_login_prompt), text(main, R.id.about_me_nickname));
        // the saved account keeps its name but no longer its password
        assertEquals("", LoginManager.getInstance().getAccounts().get(0).getPassword());
    }

    /** Calls a bridge method as the WebView does: only methods marked for JavaScript are reachable. */
    private static Object js(Object bridge, String method) throws Exception {
        // getMethod with no parameter types finds only public methods without arguments; invoke
        // returns the method's return value.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method);
        assertNotNull(method + " not reachable from the page", m.getAnnotation(JavascriptInterface.class));
        return m.invoke(bridge);
    }

    @Test
    public void webPageReadsTheUserAndAsksForALogin() throws Exception {
        // The apostrophe in the name checks that the callback's JavaScript argument still parses
        // as one string.
        StandIn.addAccount("o'neil", "123456", "");
        saveAccount("o'neil", "123456", 2000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startWithUrl(host, StandIn.baseUrl() + "/activity/a.html");
        WebActivity page = next(host, WebActivity.class);
        final WebView web = (WebView) page.findViewById(R.id.webview);
        final Object bridge = shadowOf(web).getJavascriptInterface("gamemall");
        // Before login, getUserInfo returns an empty JSON object.
        assertEquals("{}", js(bridge, "getUserInfo"));
        Thread bridgeThread = new Thread(() -> { // the page calls in on the WebView's own thread
            try {
                js(bridge, "login");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        bridgeThread.start();
        // join waits only until login() returns; the page callback is awaited separately below.
        bridgeThread.join();
        waitFor("page called back", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:logincallback("), 15000);
        // The expected text has the keys userId, user and sessionKey in that order. quote wraps it
        // in double quotes and escapes its inner quotes, so the whole text is a single JavaScript
        // string literal.
        String user = "{\"userId\":\"" + StandIn.uid("o'neil") + "\",\"user\":\"o'neil\",\"sessionKey\":\""
                + LoginManager.getInstance().getCurrentUser().getSessionKey() + "\"}";
        assertEquals("javascript:logincallback(" + JSONObject.quote(user) + ")", shadowOf(web).getLastLoadedUrl());
        assertEquals(user, js(bridge, "getUserInfo"));

        // a link to another site opens in the browser, out of the bridge's reach; the store's own links stay
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An off-site link is taken over and opened through an activity intent instead of the
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/story.html"));
        assertEquals("http://news.example/story.html", shadowOf(page).getNextStartedActivity().getDataString());
        // A link under baseUrl is also taken over, but it is loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, StandIn.baseUrl() + "/activity/b.html"));
        assertEquals(StandIn.baseUrl() + "/activity/b.html", shadowOf(web).getLastLoadedUrl());
    }
}
