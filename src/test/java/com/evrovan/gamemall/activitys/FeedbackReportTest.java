/*
 * Exercises the feedback screen and the crash report page under Robolectric. Anonymous feedback
 * needs a captcha whose answer StandIn.captcha gives. Logged-in feedback hides the captcha, sends
 * user_id, and offers a history screen. The crash tests call the installed default
 * uncaught-exception handler and then answer the dialog on ReportPage, which either sends the
 * stored log or keeps it. clean runs before each test so the user is anonymous and the crash log
 * starts empty. The static helpers are package-visible for other tests to reuse.
 */
package com.evrovan.gamemall.activitys;

import static com.evrovan.gamemall.activitys.SettingsUpdateTest.loginAs;
import static com.evrovan.gamemall.activitys.SettingsUpdateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamecenter.sdk.util.CrashHandler;
import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Feedback (anonymous with a captcha, logged in with its history) and the crash report. */
public class FeedbackReportTest extends AppTestBase {

    /**
     * Without a current user the feedback screen shows the captcha row, unless the test logs in
     * itself. Clearing the crash log means later reads see only this test's writes.
     */
    @Before
    public void clean() {
        LoginManager.getInstance().setCurrentUser(null);
        CommonUtils.clearCrashLog(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly, so no key or IME events fire.
     */
    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Goes through ConfigActivity's feedback row, the path a user takes, and passes the resulting
     * screen to open with the expected class.
     */
    static FeedBackActivity openFeedback() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.feed_back_ll).performClick();
        return open(config, FeedBackActivity.class);
    }

    /**
     * Anonymous users see the captcha row but not the header button container. The captcha image
     * URL embeds the current captcha id, and clicking the image fetches a different id. The submit
     * request carries content, contact and captcha_id but no user_id.
     */
    @Test
    public void anonymousFeedbackWithCaptcha() {
        FeedBackActivity page = openFeedback();
        View screen = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.captcha_ll).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.head_button_container).getVisibility());
        // captchaInfo is filled in asynchronously, so the test waits before reading it.
        waitFor("captcha", () -> page.captchaInfo != null, 30000);
        String first = page.captchaInfo.getValue();
        NetworkImageView image = (NetworkImageView) page.findViewById(R.id.niv_captcha);
        assertEquals(StandIn.baseUrl() + "/app/captcha/" + first + ".png", image.getImageURL());
        image.performClick(); // a new one
        waitFor("new captcha", () -> !first.equals(page.captchaInfo.getValue()), 30000);

        type(screen, R.id.sogou_feed_back_issues_input, "下载到一半停住了");
        type(screen, R.id.sogou_feed_back_contact_input, "qq 12345");
        // Answers the id that replaced the first one when the image was clicked.
        type(screen, R.id.et_captch, StandIn.captcha(page.captchaInfo.getValue()));
        page.findViewById(R.id.sogou_feed_back_submitBtn).performClick();
        waitFor("sent", page::isFinishing, 30000);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        String sent = StandIn.requests("/app/feedback/submit.do").get(0);
        assertTrue(sent, sent.contains("content=下载到一半停住了") && sent.contains("contact=qq 12345")
                && sent.contains("captcha_id=" + page.captchaInfo.getValue()) && !sent.contains("user_id"));
    }

    /**
     * An empty issue and an empty captcha are each refused with a toast and no request. A wrong
     * answer ("x") is refused by the server, which also brings a new captcha. The submit button
     * stays clickable and the screen stays open throughout.
     */
    @Test
    public void feedbackRefusesEmptyFieldsAndWrongCaptcha() {
        FeedBackActivity page = openFeedback();
        View screen = page.getWindow().getDecorView();
        View submit = page.findViewById(R.id.sogou_feed_back_submitBtn);
        waitFor("captcha", () -> page.captchaInfo != null, 30000);
        submit.performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.sogou_feed_back_issues_input, "闪退");
        submit.performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isClickable());
        // idle runs any queued work first, so a send that was wrongly started would already appear
        // in the recorded requests.
        idle();
        assertTrue(StandIn.requests("/app/feedback/submit.do").isEmpty());

        // The old id is kept so the test can see it replaced after the refusal.
        String first = page.captchaInfo.getValue();
        type(screen, R.id.et_captch, "x");
        submit.performClick();
        waitFor("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        waitFor("new captcha", () -> !first.equals(page.captchaInfo.getValue()), 30000);
        assertTrue(submit.isClickable());
        assertFalse(page.isFinishing());
    }

    /**
     * Logged in, an Enter key on the issue field submits the feedback with the user's id.
     * Reopening the screen shows a header button for the history. The history screen lists three
     * entries newest first; the reply area is hidden on the newest and present on the answered
     * one.
     */
    @Test
    public void loggedInFeedbackByEnterThenHistory() {
        long uid = StandIn.uid("13800138000");
        loginAs(uid);
        FeedBackActivity page = openFeedback();
        View screen = page.getWindow().getDecorView();
        assertEquals(View.GONE, page.findViewById(R.id.captcha_ll).getVisibility());
        type(screen, R.id.sogou_feed_back_contact_input, "13800138000");
        type(screen, R.id.sogou_feed_back_issues_input, "礼包领不了");
        View issue = page.findViewById(R.id.sogou_feed_back_issues_input);
        // Both the down and the up event of an Enter press are sent, as a real key press would
        // send them.
        issue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        issue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("sent", page::isFinishing, 30000);
        assertTrue(StandIn.requests("/app/feedback/submit.do").get(0).contains("user_id=" + uid));

        FeedBackActivity again = openFeedback();
        View header = ((android.view.ViewGroup) again.findViewById(R.id.head_button_container)).getChildAt(0);
        assertEquals("我的反馈", ((TextView) header).getText().toString());
        header.performClick();
        SogouFeedBackRecordActivity history = open(again, SogouFeedBackRecordActivity.class);
        ListView list = history.getListView();
        waitFor("history", () -> list.getAdapter() != null, 30000);
        // Checks that exactly one history request went to this host and path.
        assertEquals(1, StandIn.requests("GET api.app.example /api/v1/feedback/list").size()); // the production host
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("您共提交了3条反馈",
                ((TextView) history.findViewById(R.id.feed_back_record_count_label)).getText().toString());
        View newest = rows.getView(0, null, list);
        assertEquals("礼包领不了", text(newest, R.id.sogou_feed_back_record_item_issues_content));
        assertEquals(View.GONE, newest.findViewById(R.id.sogou_feed_back_record_item_feed_linearlayout).getVisibility());
        View answered = rows.getView(2, null, list);
        assertEquals("下载速度有点慢", text(answered, R.id.sogou_feed_back_record_item_issues_content));
        assertTrue(text(answered, R.id.sogou_feed_back_record_item_feed_content).contains("您好，我们已优化下载服务器"));
        history.findViewById(R.id.head_back).performClick();
        assertTrue(history.isFinishing());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The handler must be the app's CrashHandler. Calling it directly with an unstarted thread
     * writes the log and leads to ReportPage. Pressing the negative button ("发送") sends one
     * pcode=app_crash request with the error text, the log and the source. Afterwards the stored
     * log is empty.
     */
    @Test
    public void crashOpensReportPageThatSendsTheLog() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom in worker"));
        ReportPage page = open(screen, ReportPage.class);
        String log = CommonUtils.getCrashLog(page);
        assertTrue(log.contains("java.lang.IllegalStateException: boom in worker"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("喔唷，奔溃啦！", shadowOf(ask).getMessage().toString());
        assertEquals("发送", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        waitFor("sent", page::isFinishing, 30000);
        List<String> sent = StandIn.requests("pcode=app_crash");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("POST stats.example /pv.gif")
                && sent.get(0).contains("gamemall_error=Application has been crached")
                && sent.get(0).contains("<" + log.length() + " chars>") // the whole log
                && sent.get(0).contains("source=gamemall"));
        // Sending the log clears it.
        assertEquals("", CommonUtils.getCrashLog(page));
    }

    /**
     * The positive button cancels: the page finishes and the log still ends with the intent's
     * "content" extra. With the log cleared before the dialog is answered, sending finishes the
     * page but issues no crash request within 500 ms.
     */
    @Test
    public void reportPageCancelKeepsLogAndEmptyLogCloses() {
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), ReportPage.class).putExtra("content", "trace");
        ReportPage page = Robolectric.buildActivity(ReportPage.class, crash).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
        idle();
        assertTrue(page.isFinishing());
        // endsWith rather than equals, because the stored log may hold text before the intent's
        // content.
        assertTrue(CommonUtils.getCrashLog(page).endsWith("trace"));

        ReportPage second = Robolectric.buildActivity(ReportPage.class, crash).setup().get();
        CommonUtils.clearCrashLog(second); // sent meanwhile
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertFalse(StandIn.await("app_crash", 500));
    }
}
