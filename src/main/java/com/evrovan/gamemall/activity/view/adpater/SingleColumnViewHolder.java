/*
 * Caches the views of one single-column row and fills them from a Game. The adapter sets position
 * before each bind, and bind uses it in the download bar's page-view label. Icon, texts, rating
 * and category come straight from the game. An empty recommendation falls back to a default
 * string. Download progress is attached only when the shared task map knows the game's package and
 * version.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.entity.Game;

class SingleColumnViewHolder {
    /**
     * Gives bind access to the adapter's context for string resources and to its shared image
     * loader.
     */
    final SingleColumnGameAdapter adapter;
    NetworkImageView icon;
    int position;
    RatingBar ratingBar;
    TextView categoryView;
    TextView sizeView;
    TextView nameView;
    TextView tipsView;
    DownloadBar downloadBar;

    public SingleColumnViewHolder(SingleColumnGameAdapter adapter, View convertView, int type) {
        this.adapter = adapter;
        this.icon = (NetworkImageView) convertView.findViewById(R.id.app_icon);
        this.icon.setDefaultImageResId(R.drawable.default_app_icon);
        this.nameView = (TextView) convertView.findViewById(R.id.app_name);
        this.sizeView = (TextView) convertView.findViewById(R.id.app_size);
        this.ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
        this.categoryView = (TextView) convertView.findViewById(R.id.app_category);
        this.downloadBar = (DownloadBar) convertView.findViewById(R.id.app_download);
        this.tipsView = (TextView) convertView.findViewById(R.id.app_tips);
        convertView.setOnClickListener(adapter);
    }

    public void bind(Game game) {
        String url = game.getIcon();
        this.icon.setTag(url);
        this.nameView.setText(game.getName());
        this.sizeView.setText(game.getSize());
        this.ratingBar.setRating(game.getStars());
        this.categoryView.setText(game.getCategory());
        // A recommendation that is null or only whitespace counts as missing.
        if (game.getRecommend() == null || "".equals(game.getRecommend().trim())) {
            this.tipsView.setText(this.adapter.context.getString(R.string.recommend_default_tips));
        } else {
            this.tipsView.setText(game.getRecommend());
        }
        if (game.getIcon() != null) {
            this.icon.setDefaultImageResId(R.drawable.default_app_icon);
            this.icon.setImageUrl(game.getIcon(), this.adapter.imageLoader);
        } else {
            this.icon.setImageResource(R.drawable.default_app_icon);
        }
        // Stores the icon view on the game object, overwriting it each time the game is bound.
        game.view = this.icon;

        // Restore the download state of this game, if a download is known for it
        String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
        DownloadInfo downloadInfo = GameManager.taskMap.get(key);
        // The game stored here is what the adapter's onClick reads back to open the detail screen.
        this.downloadBar.setTag(game);
        if (downloadInfo != null) {
            downloadInfo.setPackageName(game.getPackageName());
            this.downloadBar.observeDownload(game);
            this.downloadBar.updateDownloadState(downloadInfo, key);
        }
        // For position 3 the label becomes tj_w_down_3. It is refreshed on every bind because rows
        // are recycled.
        this.downloadBar.setPvParams("tuijian", "tj_w_down_" + this.position);
    }
}
