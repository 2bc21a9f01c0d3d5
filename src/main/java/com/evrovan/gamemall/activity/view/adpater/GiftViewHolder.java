/*
 * Holds the views of one row in GiftsListAdapter and fills them from a DownloadStat. The
 * constructor makes the adapter the click listener for both the exchange button and the whole row.
 * bind leaves the gift in view tags, where the adapter's onClick later finds it.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

class GiftViewHolder {
	NetworkImageView icon;
	TextView nameView;
	TextView remainView;
	TextView introView;
	Button getButton;
	ImageView tagView;
	final GiftsListAdapter adapter;
	
	public GiftViewHolder(GiftsListAdapter adapter, View view) {
		this.adapter = adapter;
        this.icon = (NetworkImageView)view.findViewById(R.id.base_game_list_item_icon);
        this.nameView = (TextView)view.findViewById(R.id.gifts_name);
        this.remainView = (TextView)view.findViewById(R.id.gifts_remain);
        this.introView = (TextView)view.findViewById(R.id.gifts_intro);
        this.getButton = (Button)view.findViewById(R.id.gifts_get);
        this.tagView = (ImageView)view.findViewById(R.id.gifts_tag); 
        // The button and the row share one listener, and GiftsListAdapter.onClick tells them apart
        // by view id.
        this.getButton.setOnClickListener(adapter);
        view.setOnClickListener(adapter);	
	}
	
	public void bind(DownloadStat gift){
		// The exchange branch of GiftsListAdapter.onClick reads the gift from this button tag.
		getButton.setTag(gift);
		// The row-click branch finds the holder in the row's tag and then reads the gift from the
		// icon tag. This is why the icon carries the whole gift, not its URL.
		icon.setTag(gift);
		nameView.setText(gift.getGameName());
		if(gift.getIcon() != null){
			icon.setDefaultImageResId(R.drawable.default_app_icon);
			icon.setImageUrl(gift.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
		}else{
			icon.setImageResource(R.drawable.default_app_icon);
		}
		// CommonUtils formats the remaining and total counts, the description, the exchange button
		// state and the level tag image.
		CommonUtils.setRemain(remainView,gift.getRemainsCount(),gift.getTotalCount());
		CommonUtils.setText(introView,gift.getDesc());
		CommonUtils.setExchangeButton(getButton,gift.getOpen());
		CommonUtils.setTagImage(tagView,String.valueOf(gift.getLevel()));
	}
}
