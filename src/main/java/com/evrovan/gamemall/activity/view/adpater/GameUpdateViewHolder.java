/*
 * Holds the views of one upgradable-game row and fills them from a Game. It also links the row's
 * DownloadBar to any download task that GameManager.taskMap already holds for that game's package
 * and version.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

class GameUpdateViewHolder {
	NetworkImageView icon;
	TextView nameView;
	TextView sizeView;
	TextView catView;
	RatingBar ratingBar;
	DownloadBar downloadBar;
	/**
	 * The holder fetches the shared DownloadManager instance when it is created.
	 */
	DownloadManager downloadManager = DownloadManager.getInstance();

	public void bind(Game game, ImageLoader imageLoader){
        String iconUrl = game.getIcon();
        icon.setTag(iconUrl);
		nameView.setText(game.getName());
		sizeView.setText(game.getSize());
		// Negative star values reach the bar here too. GameUpdateAdapter hides the bar afterwards
		// for those games.
		ratingBar.setRating(game.getStars());
		if (game.getIcon() != null) {
			icon.setDefaultImageResId(R.drawable.default_app_icon);
			icon.setImageUrl(game.getIcon(), imageLoader);
		} else {
			icon.setImageResource(R.drawable.default_app_icon);
		}
		// The key joins package name and version code, so each version of a package has its own
		// task entry.
		String currentKey = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
		DownloadInfo di = GameManager.taskMap.get(currentKey);
		
		// The tag is set even when no task exists, so the bar always carries the game it is
		// showing.
		downloadBar.setTag(game);
		// The download is bound only when a task is registered; without one, this method makes no
		// call on the bar.
		if(di != null){
			di.setPackageName(game.getPackageName());
			downloadBar.setGame(game);
			downloadBar.bindDownload(di ,currentKey );
		}
	}

}
