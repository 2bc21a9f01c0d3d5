/*
 * Caches the child views of one search-result row and fills them from a Game. The constructor
 * looks the views up once, fixes the download bar's page-view parameters and makes the owning
 * adapter the row's click listener. bind writes the text, rating and icon, and stores the game on
 * the download bar for the adapter's click handler. It attaches download progress only when the
 * shared task map holds an entry for the game's package and version.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

class SearchResultViewHolder {
    final SearchResultAdapter adapter;
    NetworkImageView icon;
    ImageView tagView;
    RatingBar ratingBar;
    TextView nameView;
    TextView sizeView;
    TextView tipsView;
    DownloadBar downloadBar;

    public SearchResultViewHolder(SearchResultAdapter adapter, View convertView) {
        this.adapter = adapter;
        this.icon = (NetworkImageView) convertView.findViewById(R.id.app_icon);
        this.nameView = (TextView) convertView.findViewById(R.id.app_name);
        this.sizeView = (TextView) convertView.findViewById(R.id.app_size);
        this.ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
        this.tipsView = (TextView) convertView.findViewById(R.id.app_download_tips);
        this.downloadBar = (DownloadBar) convertView.findViewById(R.id.app_download);
        this.downloadBar.setPvParams("sousuo", "ss_down");
        this.tagView = (ImageView) convertView.findViewById(R.id.tag);
        // Every row built here sends its clicks to the same adapter instance, which finds the
        // row's data through the view tag.
        convertView.setOnClickListener(adapter);
    }

    public void bind(Game game) {
        String url = game.getIcon();
        this.icon.setTag(url);
        // The name is treated as HTML markup, so tags in it are rendered rather than shown as
        // text.
        this.nameView.setText(Html.fromHtml(game.getName()));
        this.sizeView.setText(game.getSize());
        this.ratingBar.setRating(game.getStars());
        // The download count arrives as a string and must parse as an int; otherwise
        // NumberFormatException is thrown during binding.
        this.tipsView.setText(CommonUtils.formatDownloadCount(Integer.parseInt(game.getDownloadTimes())));
        this.icon.setDefaultImageResId(R.drawable.default_app_icon);
        this.icon.setImageUrl(game.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
        String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
        DownloadInfo downloadInfo = GameManager.taskMap.get(key);
        this.downloadBar.setTag(game);
        if (downloadInfo != null) {
            downloadInfo.setPackageName(game.getPackageName());
            this.downloadBar.observeDownload(game);
            this.downloadBar.updateDownloadState(downloadInfo, key);
        }
    }
}
