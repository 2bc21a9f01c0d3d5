/*
 * Lists games for a category or a topic. The choice comes from the static listMode that
 * startByCategory or startBySpecial sets, along with the matching static Category or Topic. In
 * mode 1, onCreate builds a CategoryGameAdapter over adapterItems, sends a GameListTask from
 * offset 0, and installs a load-more listener for later pages. In mode 2 a single
 * ItemDetailRequest is sent. Results go to GameListCallback or GameListAdapterCallback, which
 * receive this activity and reach its package-visible fields such as offset, total and
 * loadedItems.
 */
package com.evrovan.gamemall.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.CategoryGameAdapter;
import com.evrovan.gamemall.activity.views.LoadMoreListView;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.GameListTask;
import com.evrovan.gamemall.dataprovider.request2.ItemDetailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Game list opened either by category (mode 1, paged) or by Topic (mode 2, single request).
 */
public class GameListActivity extends Activity implements
		View.OnClickListener {
	LoadMoreListView listView;

	CategoryGameAdapter adapter;

	View loadingView;

	private View backButton;

	TextView titleView;

	String tag = "GameListActivity";

	/**
	 * 列表模式：1 按分类加载，2 按 Topic 加载
	 */
	static int listMode;
	/**
	 * A static hand-off like listMode: it is set just before the launch and read in onCreate, so a
	 * later launch replaces what the previous screen was given.
	 */
	private static Topic special;
	private static Category category;

	static public void startByCategory(Context context, Category category) {
		listMode = 1;
		GameListActivity.category = category;
		Intent intent = new Intent(context, GameListActivity.class);
		context.startActivity(intent);
	}

	static public void startBySpecial(Context context, Topic cat) {
		listMode = 2;
		GameListActivity.special = cat;
		Intent intent = new Intent(context, GameListActivity.class);
		// Only the topic path adds FLAG_ACTIVITY_NEW_TASK, so only it can be started from a
		// non-activity Context; startByCategory expects an activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	List adapterItems = new ArrayList();
	LayoutInflater inflater;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_search:
			SearchActivity.start(GameListActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list_activity);
		listView = (LoadMoreListView) findViewById(R.id.listView);
		listView.setCacheColorHint(0);
		listView.setBackgroundResource(R.color.main_background_color);
		listView.setFooterDividersEnabled(false);
		listView.setFadingEdgeLength(0);
		backButton = findViewById(R.id.head_back_button);
		// The back button uses clickListener, the GameListBackListener declared at the end. This
		// class extends Activity directly, not BaseActivity, so there is no CrashHandler setup or
		// shared back listener here.
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.head_back_title);

		findViewById(R.id.head_back_search).setOnClickListener(this);

		loadingView = findViewById(R.id.page_loading);

		inflater = LayoutInflater.from(this);

		// Mode 1 resets offset to 0 for the first page and passes the category id as a string, so
		// cateId 12 becomes "12". The same id goes to the load-more listener for later pages.
		if (1 == listMode) {
			titleView.setText(category.name);
			offset = 0;
			String cid = "" + category.cateId;
			adapter = new CategoryGameAdapter(this, inflater, adapterItems,
					ImageLoaderHolder.getInstance().getImageLoader(), listMode);
			listView.setAdapter(adapter);
			GameListTask task = new GameListTask(categoryListener, cid,
					offset);
			task.send(0);

			listView.setOnLoadMoreListener(new GameListLoadMoreListener(this,
					cid));
		}

		// Mode 2 reads special.id and sends one request, with no adapter set here, so filling the
		// list is up to specialListener. If listMode is neither 1 nor 2, no request is made and
		// the list stays empty.
		if (2 == listMode) {
			ItemDetailRequest request = new ItemDetailRequest(specialListener,
					special.id);
			request.send(0);
		}
	}

	List loadedItems;
	/**
	 * Integer rather than int, so offset and total are null until assigned; in this class only
	 * mode 1 sets offset.
	 */
	Integer offset;
	Integer total;

	/**
	 * Callbacks are field initializers, so they exist before onCreate sends the first request.
	 */
	public RequestCallback categoryListener = new GameListCallback(this);
	public RequestCallback specialListener = new GameListAdapterCallback(this);

	public View.OnClickListener clickListener = new GameListBackListener(this);
}
