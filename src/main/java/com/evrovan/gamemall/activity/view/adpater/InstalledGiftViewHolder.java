/*
 * Holds the views of one row in InstalledGiftsAdapter and fills them from a DownloadStat that
 * stands for a group of gifts. It shows the group size and makes the adapter the row's click
 * listener.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

class InstalledGiftViewHolder {
	NetworkImageView icon;
	TextView nameView;
	TextView countView;
	ImageView tagView;
	final InstalledGiftsAdapter adapter;
	
	public InstalledGiftViewHolder(InstalledGiftsAdapter adapter, View view) {
		this.adapter = adapter;
        this.icon = (NetworkImageView)view.findViewById(R.id.base_game_list_item_icon);
        this.nameView = (TextView)view.findViewById(R.id.gifts_name);
        this.countView = (TextView)view.findViewById(R.id.gifts_count);
        this.tagView = (ImageView)view.findViewById(R.id.gifts_tag); 
        // Only the whole row is clickable. InstalledGiftsAdapter.onClick reaches this holder
        // through the row's tag.
        view.setOnClickListener(adapter);	
	}
	
	public void bind(DownloadStat gift){
		// The gid is the lookup key that InstalledGiftsAdapter.onClick uses in the group index,
		// so it has to stay a String.
		icon.setTag(gift.getGid());
		nameView.setText(gift.getGameName());
		if(gift.getIcon() != null){
			icon.setDefaultImageResId(R.drawable.default_app_icon);
			icon.setImageUrl(gift.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
		}else{
			icon.setImageResource(R.drawable.default_app_icon);
		}
		// The group size comes from the gift itself, not from the adapter's GameGroups.
		countView.setText("共 " + gift.getGroupSize() + "款礼包");
		CommonUtils.setTagImage(tagView,String.valueOf(gift.getLevel()));
	}
}
