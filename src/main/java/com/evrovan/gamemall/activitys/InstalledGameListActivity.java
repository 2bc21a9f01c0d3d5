/*
 * Lists the games of a category, or requests a topic's items, under a titled header with back
 * handling. start stores a gift list, the list type, a category and a topic in static fields and
 * then starts the activity. onCreate first titles the screen with the first gift's game name; type
 * 1 then swaps in the category name, attaches an adapter over gameList and requests the first page
 * from offset 0, and type 2 sends an item request for the topic id. Results go to the callbacks
 * built with this activity, which can reach gameList, adapter, total and offset.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.CategoryGameAdapter;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.GameListTask;
import com.evrovan.gamemall.dataprovider.request2.ItemDetailRequest;

import java.util.ArrayList;
import java.util.List;

public class InstalledGameListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same list object is handed to the adapter, so callbacks that fill it feed the list view.
     */
    List gameList = new ArrayList();
    public static String TAG = InstalledGameListActivity.class.getSimpleName();
    Integer total;
    Integer offset;
    public static List giftList;
    static int listType; // 1-游戏列表；2-礼包列表
    private static Category category;
    private static Topic topic;
    ListView listView;
    View loadingView;
    CategoryGameAdapter adapter;
    List items;
    LayoutInflater inflater;
    TextView titleText;

    /** Sets what onCreate reads: the title's gift list, the list type, its category (1) or album (2). */
    public static void start(Context context, List gifts, int type, Category category, Topic topic) {
        giftList = gifts;
        listType = type;
        InstalledGameListActivity.category = category;
        InstalledGameListActivity.topic = topic;
        context.startActivity(new Intent(context, InstalledGameListActivity.class));
    }

    /**
     * Each callback and listener is built with this activity at field initialisation.
     */
    public RequestCallback gameListCallback = new InstalledGameCallback(this);
    public RequestCallback topicCallback = new InstalledGameGroupCallback(this);
    public View.OnClickListener listBackClickListener = new InstalledGameBackListener(this);
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_search:
                SearchActivity.start(this);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifts_installed_list);
        listView = (ListView) findViewById(R.id.listView);
        listView.setCacheColorHint(0);
        listView.setBackgroundResource(R.color.main_background_color);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(listBackClickListener);
        titleText = (TextView)findViewById(R.id.head_back_title);
        // Needs giftList to be non-empty with a DownloadStat first, or the cast or get throws.
        titleText.setText(((DownloadStat) giftList.get(0)).getGameName());
        loadingView = findViewById(R.id.page_loading);
        inflater = LayoutInflater.from(this);
        if (1 == listType) {
            this.titleText.setText(category.name);
            offset = 0;
            // The "" prefix turns the category id into the string the task takes, e.g. 7 gives
            // "7".
            String cateId = "" + category.cateId;

            adapter = new CategoryGameAdapter(this, inflater, gameList, ImageLoaderHolder.getInstance().getImageLoader(), listType);
            listView.setAdapter(adapter);
            // Offset 0 requests the first page.
            new GameListTask(gameListCallback, cateId, offset).send(0);
        }
        if (2 == listType) {
            // Type 2 attaches no adapter here, so the list only changes when the topic callback
            // fills it.
            new ItemDetailRequest(topicCallback,topic.id).send(0);
        }
    }
}
