/*
 * Shows one claimed gift pack handed over through the static gift field: its icon, game name,
 * description, expiry, usage steps and activation code. The copy-code and run-game buttons get
 * their own listeners, and onExchange passes the same gift to DataCenter. Below that, a
 * recommended gift section starts hidden while GiftPacksRequest fetches data into a
 * GiftDataCallback. setRecommendVisible is the switch for that section. When gift is null, the
 * detail views keep their layout contents and only an error is logged.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.DataCenter;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.GiftPacksRequest;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class MyGiftDetailActivity extends BaseActivity {
	private NetworkImageView iconView;
	private TextView nameView, codeView, contentView, availableView, stepView;
	Button copyCodeButton, runGameButton;
	private View.OnClickListener copyCodeListener, runGameListener;

	/**
	 * Static hand-off from start(). It is cleared in onDestroy once the screen is closed, so the
	 * detail screen only works for the most recent start() call; a recreated activity keeps it.
	 */
	static DownloadStat gift;
	private DataCenter giftManager = DataCenter.getInstance();
	ListView recommendListView;
	GameGroups gameGroups;
	List groups;
	private View recommendContainer;

	public static void start(Context context, DownloadStat gift) {
		// The gift is assigned before startActivity, so it is already set when onCreate reads it.
		MyGiftDetailActivity.gift = gift;
		Intent intent = new Intent(context, MyGiftDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The Boolean is auto-unboxed, so a null argument throws NullPointerException.
	 * recommendContainer must already be found, as onCreate does before its first call.
	 */
	final void setRecommendVisible(Boolean b) {
		if (b) {
			recommendContainer.setVisibility(View.VISIBLE);
		} else {
			recommendContainer.setVisibility(View.GONE);
		}
	}

	private void loadRecommendGifts() {
		// The callback holds this activity. No reference to the request is kept.
		GiftPacksRequest request = new GiftPacksRequest(new GiftDataCallback(
				this));
		request.fetch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift_detail_activity);

		TextView titleView = (TextView) findViewById(R.id.head_logo_text);
		titleView.setText(R.string.gifts_detail);

		backButton = findViewById(R.id.head_back_button);
		backButton.setOnClickListener(backClickListener);
		iconView = (NetworkImageView) findViewById(R.id.base_game_list_item_icon);
		nameView = (TextView) findViewById(R.id.gift_name_tv);
		codeView = (TextView) findViewById(R.id.gift_detail_gift_code_tv);
		contentView = (TextView) findViewById(R.id.gifts_content);
		availableView = (TextView) findViewById(R.id.gift_detail_gift_available_tv);
		stepView = (TextView) findViewById(R.id.gifts_step);

		if (gift != null) {
			if (gift.getIcon() != null) {
				// The default image is set before the URL, so NetworkImageView shows it while
				// loading and if loading fails. With no icon URL, the default is set directly.
				iconView.setDefaultImageResId(R.drawable.default_app_icon);
				iconView.setImageUrl(gift.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
			} else {
				iconView.setImageResource(R.drawable.default_app_icon);
			}
			nameView.setText(gift.getGameName());
			contentView.setText(gift.getDesc());
			// The expiry is formatted by CommonUtils.formatDate and followed by "前使用" ("use
			// before").
			availableView.setText(CommonUtils.formatDate(gift.getExpiredAt()) + "前使用");
			stepView.setText(gift.getUsage());
		} else {
			AppLog.error(tag, "Gift object is null!");
		}
		runGameButton = (Button) findViewById(R.id.gift_detail_rungame_btn);
		copyCodeButton = (Button) findViewById(R.id.gift_copy_code_btn);

		// Both button listeners are attached even when gift is null.
		runGameListener = new GiftRunClickListener(this);
		runGameButton.setOnClickListener(runGameListener);

		copyCodeListener = new GiftCopyClickListener(this);
		copyCodeButton.setOnClickListener(copyCodeListener);
		// When gift is null, the code label keeps the text from the layout.
		if (gift != null) {
			codeView.setText("激活码:" + gift.getCardNo());
		}
		// 推荐礼包相关
		recommendContainer = findViewById(R.id.recommond_gift_container_ll);
		recommendListView = (ListView) findViewById(R.id.recommond_gift_list);
		// The section is hidden before the request starts, so it stays hidden unless
		// setRecommendVisible(true) is called later.
		setRecommendVisible(false);
		loadRecommendGifts();
		new PageViewTransaction(null,this,"wodelibaoxiangqing","wodelibaoxiangqing_uv").fetch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared when the screen is closed, not when a configuration change recreates it. If another
		// detail screen is opened before this one is destroyed, its gift is wiped as well.
		if (isFinishing()) {
			gift = null;
		}
	}

	public void onExchange(View v) {
		// gift may be null here if the process was restarted while the screen was in the back.
		giftManager.onExchange(this, gift);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
