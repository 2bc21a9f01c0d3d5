/*
 * Lists the games that InstalledAppManager reports as added, and keeps the list current by
 * observing that manager from onCreate to onDestroy. Each refresh, whether the first one or one
 * triggered by update, fetches getAddedGames again. It then posts a GameListRefreshTask through
 * ConfigManager instead of touching the list directly. Both header ids handled in onClick open
 * SearchActivity.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyGameListActivity extends BaseListActivity implements
		View.OnClickListener, Observer {
	private TextView titleView;
	private View backButton;
	LayoutInflater inflater;
	String logTag = "MyGameListActivity";


	private ConfigManager configManager = ConfigManager.getInstance();

	public static void start(Context context) {
		Intent intent = new Intent(context, MyGameListActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 在主线程更新列表的显示
	 */
	private void showGames(List list) {
		// The work is posted rather than run here, because update runs on whichever thread
		// notifies the Observable.
		configManager.post(new GameListRefreshTask(this, list));
	}

	/**
	 * 显示搜索页面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_search:
		case R.id.head_back:
			SearchActivity.start(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.my_downloaded_game_list_activity);
		backButton =  findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);
		titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.my_download_game_title);
		findViewById(R.id.head_back).setOnClickListener(this);

		// The observer is added here and removed in onDestroy.
		InstalledAppManager.getInstance().addObserver(this);
		showGames(InstalledAppManager.getInstance().getAddedGames());
		new PageViewTransaction(null,this,"woxiazaideyouxi","woxiazaideyouxi_uv").fetch();
	}

	@Override
	protected void onDestroy() {
		// Without this removal, the manager would keep this destroyed screen in its observer list
		// and keep notifying it.
		InstalledAppManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		AppLog.debug("info", "game updated");
		// data is ignored. The full list is fetched again on every notification.
		showGames(InstalledAppManager.getInstance().getAddedGames());
	}

	/**
	 * This field is initialized at construction, before onCreate reads it. The backClickListener
	 * used in onCreate resolves to this field rather than any base-class one.
	 */
	public View.OnClickListener backClickListener = new MyGameBackListener(this);
}
