/*
 * Lists feedback records, each a Section showing its issue text and, when it has replies, the
 * first reply behind a localized heading, rendered as HTML. Rows are recycled without a holder, so
 * every bind looks up its views by id. The reply block's visibility is set on each path.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.Section;

import java.util.List;

/**
 * 意见反馈记录
 */
public class FeedbackRecordAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List records;

    public FeedbackRecordAdapter(Activity activity, List records) {
        this.inflater = LayoutInflater.from(activity);
        this.records = records;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null record list counts as empty.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, and only when there is no recycled view to reuse.
            view = inflater.inflate(R.layout.sogou_feed_back_record_item, null);
        }

        Section sectionItem = (Section) records.get(i);

        TextView tv = (TextView) view.findViewById(R.id.sogou_feed_back_record_item_issues_content);
        tv.setText(sectionItem.content);

        // 反馈内容
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.sogou_feed_back_record_item_feed_linearlayout);
        // When the content is null, the feedback block is hidden, as in a newly inflated row.
        if (sectionItem.content != null) {
            TextView textView = (TextView) view.findViewById(R.id.sogou_feed_back_record_item_feed_content);
            String contentHead = activity.getString(R.string.sogou_feed_back_record_item_feed_content_text);
            // An issue without replies yet (replies null or empty) shows no reply block.
            if (sectionItem.replies == null || sectionItem.replies.isEmpty()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                // Only the first reply is shown.
                textView.setText(Html.fromHtml(String.valueOf(CommonUtils.formatHtml(contentHead)) + (String)(sectionItem.replies.get(0))));//set TextView's Content
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        return view;
    }
}
