/*
 * Sets up a detail screen's header, with a search click, a back button and a fixed title string,
 * and keeps the loading view; it loads no data of its own.
 */
package com.evrovan.gamemall.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;

/**
 * 详细界面
 */
public class GiftPackDetailActivity extends BaseActivity {


    private TextView titleText;
    private View loadingView;




    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_activity);
        //set head
        findViewById(R.id.head_back_search).setOnClickListener(new GiftPackSearchListener(this));

        loadingView = findViewById(R.id.page_loading);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        titleText = (TextView)findViewById(R.id.head_back_title);
        titleText.setText(R.string.gift_pack_detail_title);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



}
