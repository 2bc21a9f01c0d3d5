/*
 * Holds the views of one row in MyGiftsAdapter, with bind filling only the icon, game name and
 * expiry line from a DownloadStat; the description, code and button tags are set by the adapter.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;

class MyGiftViewHolder {
	NetworkImageView icon;
	TextView nameView;
	TextView availableView;
	TextView descView;
	TextView codeView;
	Button detailButton;
	Button copyButton;
	
	public void bind(DownloadStat gift, ImageLoader imageLoader){
		String iconUrl = gift.getIcon();
		icon.setTag(iconUrl);
		nameView.setText(gift.getGameName());
		// The expiry date is formatted by CommonUtils and shown with a suffix meaning "use
		// before".
		availableView.setText(CommonUtils.formatDate(gift.getExpiredAt()) + "前使用");
		
		if (gift.getIcon() != null) {
			icon.setDefaultImageResId(R.drawable.default_app_icon);
			icon.setImageUrl(gift.getIcon(), imageLoader);
		} else {
			icon.setImageResource(R.drawable.default_app_icon);
		}
	}
}
