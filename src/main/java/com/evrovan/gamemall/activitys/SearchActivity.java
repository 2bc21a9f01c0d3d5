/*
 * Search screen with three areas shown one at a time: the hot-keyword cloud, a loading view and
 * the result list. Hot keywords come from CacheCleaner.hotWordList when it is filled, otherwise
 * from a TagListTask whose callback object receives this activity; either way KeywordsFlowHandler
 * gets message 2. doSearch sends the typed text through a SearchTransaction with this activity as
 * its RequestCallback. onSuccess or onFailure then switches the areas, and an empty result is
 * treated like a failure. Keyword taps and the keyboard search action go through separate listener
 * objects.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.SearchResultAdapter;
import com.evrovan.gamemall.activity.views.KeywordsFlow;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.entity.NameValue;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.SearchTransaction;
import com.evrovan.gamemall.dataprovider.request2.TagListTask;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity
        implements View.OnClickListener, RequestCallback {

    KeywordsFlow keywordsFlow;
    EditText searchText;
    /**
     * Raw list of hot keywords; showKeywords casts its entries to NameValue.
     */
    List hotKeywords = new ArrayList();

    private FrameLayout cloudTagContainer;
    private LinearLayout loadingLayout;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;
    private ImageView searchButton;
    private int keywordCount;
    private InputMethodManager inputMethodManager;
    /**
     * Upper bound on how many keywords one showKeywords call adds.
     */
    private int maxKeywords = 20;
    Handler handler = new KeywordsFlowHandler(this);
    boolean firstLoad = true;
    private List searchResults = new ArrayList();

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the first min(names.size(), maxKeywords) entries to the flow: 35 names add 20, and 7
     * names add 7. It does not remove keywords already in the flow, and keywordCount keeps the
     * last count.
     */
    void showKeywords(KeywordsFlow flow, List names) {
        if (names.size() > maxKeywords) {
            keywordCount = maxKeywords;
        } else {
            keywordCount = names.size();
        }
        for (int i = 0; i < keywordCount; i++) {
            flow.addKeyword((NameValue) names.get(i));
        }
    }

    final void doSearch() {
        //隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        String word = searchText.getText().toString();
        // Only an empty string skips the request; text made of spaces is sent as typed. With no
        // text the cloud is shown again instead.
        if (word != null && !"".equals(word)) {
            loadingLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            cloudTagContainer.setVisibility(View.GONE);

            SearchTransaction transaction = new SearchTransaction(this, word);
            // The result arrives through onSuccess or onFailure of this activity.
            transaction.send(0);

        } else {
            loadingLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            cloudTagContainer.setVisibility(View.VISIBLE);
        }

        // The click event is logged for empty and non-empty searches alike.
        new PageViewTransaction(null, this, "sousuo", "ss_dj").fetch();
    }

    /**
     * 处理搜索应用列表
     *
     * @param status  请求状态
     * @param message 消息字符串
     * @param data    返回列表数据
     */
    @Override
    public void onSuccess(int status, String message, Object data) {
        loadingLayout.setVisibility(View.GONE);
        cloudTagContainer.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // A null or empty list is handled as a failed search and also logs an empty-result event.
        if (data != null && ((List) data).size() > 0) {
            // The returned list replaces searchResults and becomes the adapter's data.
            searchResults = (List) data;
            resultAdapter.setGames(searchResults);
        } else {
            showSearchFailure();
            new PageViewTransaction(null, this, "sousuo", "ss_null").fetch();
        }
    }

    /** 搜索失败时的统一处理 */
    void showSearchFailure() {
        Toast.makeText(this, R.string.search_undone, Toast.LENGTH_SHORT).show();
        // Message 2 goes to KeywordsFlowHandler; the same message is sent after loading hot words
        // and on touch release.
        handler.sendEmptyMessage(2);
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        cloudTagContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索app失败的处理
     *
     * @param status  请求状态
     * @param message 描述字符串
     * @param data    返回的object数据
     */
    @Override
    public void onFailure(int status, String message, Object data) {
        showSearchFailure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_button:
                finish();
                break;
            case R.id.head_back_search:
                doSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new PageViewTransaction(null, this, "sousuo", "ss_uv").fetch();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setContentView(R.layout.search_activity);
        cloudTagContainer = (FrameLayout) findViewById(R.id.cloud_tag);

        keywordsFlow = new KeywordsFlow(this);
        // The flow is created in code and sized to fill the cloud container.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        keywordsFlow.setLayoutParams(lp);
        keywordsFlow.setOnItemClickListener(new SearchSuggestClickListener(this));
        cloudTagContainer.addView(keywordsFlow);

        searchButton = (ImageView) findViewById(R.id.head_back_search);
        searchButton.setOnClickListener(this);

        searchText = (EditText) findViewById(R.id.search_text);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));

        resultList = (ListView) findViewById(R.id.listView);
        // A transparent cache color hint and a zero fading edge keep the list's own background
        // visible while it scrolls.
        resultList.setCacheColorHint(0);
        resultList.setBackgroundResource(R.color.main_background_color);
        resultList.setFadingEdgeLength(0);
        resultAdapter = new SearchResultAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);

        loadingLayout = (LinearLayout) findViewById(R.id.page_loading);

        findViewById(R.id.head_back_button).setOnClickListener(this);

        // An empty cache triggers a network fetch; otherwise the cached list is reused directly
        // and the handler is told to show it.
        if (CacheCleaner.hotWordList.size() == 0) {
            TagListTask task = new TagListTask(new HotKeywordsCallback(this));
            task.send(0);
        } else {
            hotKeywords = CacheCleaner.hotWordList;
            firstLoad = true;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list cleared here may be the one returned by the last search, since onSuccess stores
        // that reference as is.
        if (searchResults != null) {
            searchResults.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // On release the keyboard is hidden and message 2 is sent.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            handler.sendEmptyMessage(2);
            inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        return super.onTouchEvent(motionEvent);
    }
}
