/*
 * Shows the current user's feedback records. onCreate sets up the header, then issues a
 * FeedbackRequest built with the user's id and session key and a callback object given this
 * activity; showFeedbackCount and showRecords fill the count label and the list. A logged-in user
 * is required, since the current user is dereferenced without a null check.
 */
package com.evrovan.gamemall.activitys;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.FeedbackRecordAdapter;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.request2.FeedbackRequest;

import java.util.List;

public class SogouFeedBackRecordActivity extends BaseListActivity implements View.OnClickListener {
    private ListActivity listActivity;
    private TextView countText;
    private View backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sogou_feed_back_record);
        this.backButton = this.findViewById(R.id.head_back_button);
        this.backButton.setOnClickListener(this.backClickListener);
        this.titleText = (TextView) findViewById(R.id.head_logo_text);
        this.titleText.setText(R.string.my_feed_back_list);
        this.findViewById(R.id.head_back).setOnClickListener(this);
        this.countText = (TextView) findViewById(R.id.feed_back_record_count_label);

        // Kept so that showRecords sets the list adapter through the ListActivity type.
        this.listActivity = this;

        FeedbackRequest request = new FeedbackRequest(new FeedBackRecordDataCallback(this),
                "100000", "1", String.valueOf(LoginManager.getInstance().getCurrentUser().getUserId()), LoginManager.getInstance().getCurrentUser().getSessionKey());
        request.fetch();
    }

    /**
     * Assigned when the instance is built, before onCreate runs, so onCreate attaches this close
     * listener.
     */
    public View.OnClickListener backClickListener = new FeedBackRecordCloseListener(this);

    /**
     * 输出反馈的总数文本
     */
    void showFeedbackCount(int count) {
        // The count replaces the "0" in the string resource: a resource such as "共0条" with count 5
        // splits into "共" and "条", giving 共, the highlighted 5, 条, rendered as HTML. The resource
        // needs text after its "0", since split drops a trailing empty part and texts[1] would be
        // missing.
        String countText = CommonUtils.highlight(String.valueOf(count));
        String content = getString(R.string.feed_back_count_text);
        String[] texts = content.split("0");
        countText = new StringBuilder(texts[0]).append(countText).append(texts[1]).toString();
        this.countText.setText(Html.fromHtml(countText));
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SogouFeedBackRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示反馈记录列表
     */
    void showRecords(final List list) {
        // A null list leaves the current adapter in place.
        if (list != null) {
            FeedbackRecordAdapter adapter = new FeedbackRecordAdapter(listActivity, list);
            listActivity.setListAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search button opens SearchActivity; head_back, wired in onCreate, finishes this
            // screen.
            case R.id.head_back_search:
                SearchActivity.start(this);
                break;
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }
}
