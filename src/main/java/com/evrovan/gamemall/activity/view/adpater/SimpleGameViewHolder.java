/*
 * Holds the views of one simple game row and fills them from a Game. The adapter assigns the
 * public view fields before the first bind, so bind expects all of them to be set. Besides showing
 * the icon, name and size, bind looks up any known download for the game's package and version in
 * the shared task map. It connects the download box to that download, then shows the game's flag.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.SimpleDownloadBox;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.activity.listener.DownloadBoxOwner;

public class SimpleGameViewHolder implements DownloadBoxOwner {
    public ImageView flagView;
    public NetworkImageView iconView;
    /**
     * Taken once per holder from the shared loader holder and used for every icon request.
     */
    ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
    public TextView nameView;
    public TextView categoryView;
    public ProgressBar progressBar;
    public SimpleDownloadBox downloadBox;

    public void bind(Game game) {
        this.downloadBox.setType(2);
        game.getIcon();
        if (game.getIcon() != null) {
            this.iconView.setDefaultImageResId(R.drawable.default_app_icon);
            this.iconView.setImageUrl(game.getIcon(), this.imageLoader);
        } else {
            this.iconView.setImageResource(R.drawable.default_app_icon);
        }
        this.nameView.setText(game.getName());
        this.categoryView.setText(game.getSize());
        String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
        DownloadInfo downloadInfo = GameManager.taskMap.get(key);
        // The box is tagged with this holder, which implements DownloadBoxOwner, while the name
        // view carries the game itself.
        this.downloadBox.setTag(this);
        this.nameView.setTag(game);
        if (downloadInfo != null) {
            downloadInfo.setPackageName(game.getPackageName());
            this.downloadBox.observeDownload(game);
            this.downloadBox.updateDownloadState(downloadInfo, key);
        }
        CommonUtils.showGameFlag(this.flagView, game.getTag());
    }
}
