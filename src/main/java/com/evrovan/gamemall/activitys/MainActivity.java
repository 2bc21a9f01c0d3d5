/*
 * Hosts three bottom tabs, each backed by a fragment through TabChangeListener, and keeps the open
 * tab and its inner pager page across recreation. onSaveInstanceState stores them, taking the tab
 * from the current tab's tag and the page from the fragments' static currentPage. onCreate
 * restores them, either directly on an existing pager or through the fragment's static
 * initialPage. Other code switches tabs by broadcasting SHOW_SELECTED_TAB_ACTION, which
 * tabReceiver listens for while the activity lives. onCreate also copies three preference flags
 * into GameManager, refreshes user data when logged in, starts a root check thread and starts
 * push. onDestroy reports the time spent on screen to ReportService and tears down the handler
 * messages and the receiver.
 */
package com.evrovan.gamemall.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.fragments.AboutMeFragment;
import com.evrovan.gamemall.activity.fragments.FindGameFragment;
import com.evrovan.gamemall.activity.fragments.GameNewsFragment;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.services.ReportService;
import com.evrovan.udp.push.PushStarter;

public class MainActivity extends BaseFragmentActivity {
	static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Wall-clock milliseconds set in onCreate. onDestroy subtracts this value to get the stay
	 * time.
	 */
	long startTime;

	/**
	 * TAB管理相关变量
	 */
	TabHost tabHost;
	private TabChangeListener tabManager;

	/**
	 * 默认索引-1，表示没有需要恢复的TAB
	 */
	private int tabIndex = -1;
	/**
	 * The inner pager page of the restored tab. A restore happens only when both tabIndex and
	 * secIndex differ from -1.
	 */
	private int secIndex = -1;

	public static void sendTabBroadcast(Context context, int tabIndex,
			int secIndex) {
		// With a null context nothing is sent. tabReceiver is registered for this action between
		// onCreate and onDestroy.
		if (context != null) {
			Intent intent = new Intent(AppConstants.SHOW_SELECTED_TAB_ACTION);
			intent.putExtra("index", tabIndex);
			intent.putExtra("secIndex", secIndex);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 异步任务处理
	 */
	LoginManager userManager = LoginManager.getInstance();
	/**
	 * The MainHandler holds this activity. onDestroy removes its pending work.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * 接收切换TAB的广播
	 */
	private BroadcastReceiver tabReceiver = new TabSwitchReceiver(this);

	private void registerTabReceiver() {
		IntentFilter tabFilter = new IntentFilter();
		tabFilter.addAction(AppConstants.SHOW_SELECTED_TAB_ACTION);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(tabReceiver, tabFilter);
	}

	/**
	 * 返回键退出管理
	 */

	int backPressCount = 0;

	@Override
	public void onBackPressed() {
		// The reset runs on the main thread, through the handler.
		handler.postDelayed(new ResetCounterTask(this), 3000);
		// Example: the first press posts a reset task, finds the count at 0, raises it to 1 and
		// shows the toast. A second press before the reset arrives finishes the activity. Every
		// press posts another delayed task, and onResume also sets the count back to 0.
		if (backPressCount == 1) {
			finish();
		} else {
			backPressCount++;
			Toast.makeText(this,
					getResources().getString(R.string.press_again_exit),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * activity生命周期变化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis();
		// getInt returns 0 for a missing key. A bundle saved without tab data therefore restores
		// tab 0 at page 0.
		if (savedInstanceState != null) {
			tabIndex = savedInstanceState.getInt("tabIndex");
			secIndex = savedInstanceState.getInt("secIndex");

			AppLog.info(TAG, "onCreate tagIndex:" + tabIndex);
		}

		SharedPreferences mSharedPreferences = getSharedPreferences(
				"configData", Context.MODE_PRIVATE);
		// Defaults apply when a key is missing: wifiAlert true, autoInstall false, and autoDelete
		// true.
		GameManager.getInstance().wifiAlert = mSharedPreferences.getBoolean("wifiAlert", true);
		// 自动安装
		GameManager.getInstance().autoInstall = mSharedPreferences.getBoolean(
				"autoInstall", false);
		GameManager.getInstance().autoDelete = mSharedPreferences.getBoolean(
				"autoDelet", true);
		setContentView(R.layout.main_activity);
		CommonUtils.init(this);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// Built after setup(). The tabs added below go through it, and onSaveInstanceState reads
		// its currentTab tag.
		tabManager = new TabChangeListener(this, tabHost,
				android.R.id.tabcontent);
		// 底部TAB的图片
		int[] bottombar_img_id = { R.drawable.bottombar_icon_1_d,
				R.drawable.bottombar_icon_2_d, R.drawable.bottombar_icon_3_d };
		// 底部TAB的文字
		int[] bottombar_txt_id = { R.string.bottombar_tab0,
				R.string.bottombar_tab1, R.string.bottombar_tab2 };
		// TAB的容器ID
		int[] bottombarcontent_id = { R.id.tab0, R.id.tab1, R.id.tab2 };

		// Three tabs, one per entry of the arrays above. Each tag is "tab" plus the index, and
		// onSaveInstanceState parses that final digit back.
		View[] tab_view = new View[3];
		for (int i = 0; i < tab_view.length; i++) {
			// 获取TAB的View
			tab_view[i] = LayoutInflater.from(this).inflate(
					R.layout.main_bottom_tab, null);
			((ImageView) tab_view[i].findViewById(R.id.tab_img))
					.setBackgroundResource(bottombar_img_id[i]);
			((TextView) tab_view[i].findViewById(R.id.tab_label))
					.setText(bottombar_txt_id[i]);
			// 注册TAB对应的Fragment页面
			if (i == 0) {
				tabManager.addTab(tabHost.newTabSpec("tab" + i)
						.setIndicator(tab_view[i])
						.setContent(bottombarcontent_id[i]),
						FindGameFragment.class, new Bundle());
			}
			if (i == 1) {
				tabManager.addTab(tabHost.newTabSpec("tab" + i)
						.setIndicator(tab_view[i])
						.setContent(bottombarcontent_id[i]),
						AboutMeFragment.class, new Bundle());
			}
			if (i == 2) {
				tabManager.addTab(tabHost.newTabSpec("tab" + i)
						.setIndicator(tab_view[i])
						.setContent(bottombarcontent_id[i]),
						GameNewsFragment.class, new Bundle());
			}
		}
		// 延迟8秒通知handler
		handler.sendEmptyMessageDelayed(2, 8000);

		// Registered only after the tabs exist. onDestroy unregisters it.
		registerTabReceiver();
		/**
		 * 恢复之前保存的TAB状态
		 */
		if (tabIndex != -1 && secIndex != -1) {
			// Example: saved tab 2, page 1, with GameNewsFragment not yet created, sets
			// initialPage to 1 and then selects tab 2. Tab 1 has no inner pager, so only
			// setCurrentTab applies to it. Any exception here is only printed.
			try {
				AppLog.info(TAG, "restore tabIndex" + tabIndex + " secIndex:"
						+ secIndex);
				if (tabIndex == 0) {
					if (FindGameFragment.pager != null)
						FindGameFragment.pager.setCurrentItem(secIndex);
					else
						FindGameFragment.initialPage = secIndex;

				}
				if (tabIndex == 2) {
					if (GameNewsFragment.pager != null)
						GameNewsFragment.pager.setCurrentItem(secIndex);
					else
						GameNewsFragment.initialPage = secIndex;
				}
				tabHost.setCurrentTab(tabIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The refresh runs only for a logged-in user and reports to a MainUpdateCallback that
		// holds this activity.
		if (userManager.isLoggedIn()) {
			userManager.refreshUserData(this,
					new MainUpdateCallback(this));
		}
		// A new thread is started on every onCreate.
		new RootCheckThread(this).start();

		// 先启动后绑定
		PushStarter.startPush(getApplicationContext());
		PushStarter.bindPush(getApplicationContext());
		
	}

	@Override
	protected void onDestroy() {
		// Example: opened at 1,000 ms and destroyed at 61,000 ms, the screen sends "60000" as a
		// string extra. A failure to start the service is only printed.
		if (getApplication() != null) {
			try {
				long endTime = System.currentTimeMillis();
				long result = endTime - startTime;
				Intent intent = new Intent(this, ReportService.class);
				intent.putExtra("stayTime", result + "");
				startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// null removes every pending message and callback, including the 8-second message and the
		// back-press reset tasks.
		handler.removeCallbacksAndMessages(null);
		if (tabReceiver != null) {
			try {
				// Wrapped because unregistering a receiver that is not registered throws
				// IllegalArgumentException.
				unregisterReceiver(tabReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		backPressCount = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// -1 and 0 are only local defaults. Nothing is stored in outState unless a current tab tag
		// exists and parses.
		int tab = -1;
		int secTabIndex = 0;
		AppLog.info(TAG, "Main onSaveInstanceState");
		if (tabManager != null) {
			if (tabManager.currentTab != null) {
				if (tabManager.currentTab.tag != null) {
					String tag = tabManager.currentTab.tag;
					AppLog.debug(TAG, "TAG:" + tag);
					// The last character of the tag is parsed, so "tab2" gives 2. Tab 1 keeps
					// secTabIndex 0. A tag not ending in a digit throws NumberFormatException,
					// which is caught, and then nothing is saved.
					try {
						// 存储tab对应的整数值
						tab = Integer.parseInt(tag.subSequence(
								tag.length() - 1, tag.length()).toString());
						// 存储secondTab的index
						if (tab == 0) {
							secTabIndex = FindGameFragment.currentPage;
						} else if (tab == 2) {
							secTabIndex = GameNewsFragment.currentPage;
						}
						outState.putInt("tabIndex", tab);
						outState.putInt("secIndex", secTabIndex);
						AppLog.info(TAG, "onSaveInstanceState tab" + tab);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// super runs last, after the tab keys have been added to the bundle.
		super.onSaveInstanceState(outState);
	}

}
