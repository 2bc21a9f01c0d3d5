/*
 * Shows the user's gift packs from a static list that start hands over. onStart redisplays that
 * list each time the screen becomes visible. When the list is null or empty, it shows an empty
 * view with a claim button instead. A broadcast receiver for the my-gifts update action is
 * registered from onCreate to onDestroy, and refreshGifts swaps in a new list. The drawing itself
 * is posted through ConfigManager as a GiftListRefreshTask.
 */
package com.evrovan.gamemall.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class MyGiftListActivity extends BaseListActivity {
	private TextView titleView;
	private View backButton;
	LayoutInflater inflater;
	private Button getGiftsButton;
	private View emptyView;

	private View.OnClickListener getGiftsListener;

	String logTag = "MyGiftListActivity";

	private ConfigManager configManager = ConfigManager.getInstance();

	private static List gifts;

	public static void start(Context context, List gifts) {
		Intent intent = new Intent(context, MyGiftListActivity.class);
		// FLAG_ACTIVITY_NEW_TASK allows a context that is not an activity. The static list is set
		// before the launch, so onStart finds it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyGiftListActivity.gifts = gifts;
		context.startActivity(intent);
	}

	/**
	 * 在主线程更新列表的显示
	 */
	private void showGifts(List list) {
		// A null or empty list shows emptyView and posts nothing, so an earlier adapter stays in
		// place unless refreshGifts has cleared it.
		if (list != null && list.size() > 0) {
			emptyView.setVisibility(View.GONE);
			configManager.post(new GiftListRefreshTask(this, list));
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Replaces the list with the gifts loaded after a claim; a new adapter takes the new list.
	 */
	final void refreshGifts(List list) {
		gifts = list;
		// Clearing the adapter first means a new empty list leaves no old rows behind the empty
		// view.
		setListAdapter(null);
		showGifts(gifts);
	}

	private BroadcastReceiver giftsReceiver = new MyGiftListReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.my_gift_list_activity);
		backButton =  findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);
		titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.my_gift_pack_title);
		// 领取礼包
		emptyView =  findViewById(R.id.no_gift_view_ll);
		getGiftsButton = (Button) findViewById(R.id.get_gifts_btn);
		getGiftsListener = new GiftListClaimClickListener(this);
		getGiftsButton.setOnClickListener(getGiftsListener);
		new PageViewTransaction(null,this,"wodelibao","wodelibao_uv").fetch();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the screen.
		registerReceiver(giftsReceiver, new IntentFilter("com.evrovan.gamemall.update.mygifts"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(giftsReceiver);
		super.onDestroy();
	}

	public View.OnClickListener backClickListener = new GiftListCloseListener(
			this);

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate, so emptyView is already found. Returning to the screen
		// shows whatever the static list holds at that moment.
		showGifts(gifts);

	}

}
