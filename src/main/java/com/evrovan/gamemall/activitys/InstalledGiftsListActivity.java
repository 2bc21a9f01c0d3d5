/*
 * Shows a list of gifts under a given title. launch logs and returns when the context, the list or
 * the title is null; otherwise it stores them in static fields and starts the activity. onCreate
 * builds a GiftsListAdapter over that list, sets its mode to 1, attaches it and records a page
 * view.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.GiftsListAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class InstalledGiftsListActivity extends BaseActivity {

    private static List gifts; // 数据源
    private static String title; // 标题

    public static void launch(Context context, List dataList, String titleText) {
        // On early return the static fields keep their earlier values and no screen is started.
        if(context == null || dataList == null || titleText == null) {
            AppLog.error(tag, "params is null");
            return ;
        }
        gifts = dataList;
        title = titleText;
        context.startActivity(new Intent(context, InstalledGiftsListActivity.class));
    }

    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifts_installed_list);
        TextView logoText = (TextView)findViewById(R.id.head_logo_text);
        logoText.setText(title);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        listView = (ListView)findViewById(R.id.listView);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        GiftsListAdapter adapter = new GiftsListAdapter(this, gifts);
        // The mode is set before the adapter is attached to the list view.
        adapter.setMode(1);
        listView.setAdapter(adapter);
        PageViewTransaction pageViewTransaction = new PageViewTransaction(null,
                InstalledGiftsListActivity.this, "libao", "kzx_lb_yazyxlb_lblb_uv");
        pageViewTransaction.fetch();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list and title are cleared once the screen is closed, and kept for the screen
        // recreated after a configuration change.
        if (isFinishing()) {
            gifts = null;
            title = null;
        }
    }
}
