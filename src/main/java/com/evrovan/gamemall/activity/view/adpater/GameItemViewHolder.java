/*
 * Holds one game row's views and fills them from a Game in bind: name, size, rating and the icon
 * through the supplied Volley ImageLoader. When GameManager.taskMap has a task for the game's
 * package-and-version key, bind also attaches that download state to the DownloadBar. The Game is
 * always placed on the download bar's tag, which click handlers read back.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

/**
 * ListView 的 ViewHolder
 */
class GameItemViewHolder {
    NetworkImageView icon;
    TextView name;
    TextView size;
    TextView downloadTips;
    RatingBar ratingBar;
    DownloadBar downloadBar;
    DownloadManager downloadManager;

    public GameItemViewHolder() {
        this.downloadManager =DownloadManager.getInstance();
    }

    /**
     * 初始化数据
     */
    public void bind(Game g, com.android.volley.toolbox.ImageLoader imageLoader) {
        String iconUrl = g.getIcon();
        icon.setTag(iconUrl);

        name.setText(g.getName());
        size.setText(g.getSize());
        // The rating is set without any check here; hiding the bar for negative stars is left to
        // the calling adapter.
        ratingBar.setRating(g.getStars());
        if(g.getIcon()!=null){
            icon.setDefaultImageResId(R.drawable.default_app_icon);
            icon.setImageUrl(g.getIcon(), imageLoader);
        }else{
            icon.setImageResource(R.drawable.default_app_icon);
        }

        String pgvKey = GameManager.buildKey(g.getPackageName(), g.getVersionCode());
        DownloadInfo downloadInfo = GameManager.taskMap.get(pgvKey);
        downloadBar.setTag(g);
        if(downloadInfo != null){
            downloadInfo.setPackageName(g.getPackageName());
            downloadBar.setGame(g);
            downloadBar.bindDownload(downloadInfo,pgvKey);
        }
    }
}
