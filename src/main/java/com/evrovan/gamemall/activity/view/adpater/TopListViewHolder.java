/*
 * Holds the views of one ranking row and fills them from a Game. For a game row (type 1) the
 * constructor finds the row views and registers the owning TopListAdapter as the row's click
 * listener. A header holder keeps only its view, so bind must never be called on it. bind stores
 * the 0-based game index, which the adapter's onClick turns into a stat key, and uses the
 * adapter's adapterType to choose stat parameters and rank badges.
 */
package com.evrovan.gamemall.activity.view.adpater;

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

/**
 * 排行 ListView 的 ViewHolder
 */
class TopListViewHolder {
    final TopListAdapter adapter;
    /**
     * position is the 0-based index into the games list, not the list position; type stays 0 for a
     * header holder.
     */
    int position, type;

    View itemView;
    NetworkImageView icon;
    TextView name, size, downloadTips;
    RatingBar ratingBar;
    DownloadBar downloadBar;
    ImageView tagImage;

    public TopListViewHolder(TopListAdapter adapter, View convertView, int type) {
        this.adapter = adapter;
        if (1 == type) {
            icon = (NetworkImageView) convertView.findViewById(R.id.app_icon);
            name = (TextView) convertView.findViewById(R.id.app_name);
            size = (TextView) convertView.findViewById(R.id.app_size);
            ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
            downloadTips = (TextView) convertView.findViewById(R.id.app_download_tips);
            downloadBar = (DownloadBar) convertView.findViewById(R.id.app_download);
            tagImage = (ImageView) convertView.findViewById(R.id.tag);

            this.type = type;
            convertView.setOnClickListener(adapter);
        } else
            this.itemView = convertView;
    }

    public void bind(int position, Game g) {
        String iconUrl = g.getIcon();
        icon.setTag(iconUrl);
        name.setText(g.getName());
        size.setText(g.getSize());
        ratingBar.setRating(g.getStars());
        this.position = position;
        // getDownloadTimes must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        downloadTips.setText(CommonUtils.formatDownloadTimes(Integer.parseInt(g.getDownloadTimes())));
        if (g.getIcon() != null) {
            icon.setDefaultImageResId(R.drawable.default_app_icon);
            icon.setImageUrl(g.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
        } else {
            icon.setImageResource(R.drawable.default_app_icon);
        }

        String pgvKey = GameManager.buildKey(g.getPackageName(), g.getVersionCode());
        DownloadInfo downloadInfo = GameManager.taskMap.get(pgvKey);
        downloadBar.setTag(g);
        // Download state is attached only when taskMap has an entry for this package and version
        // key.
        if(downloadInfo != null){
            downloadInfo.setPackageName(g.getPackageName());
            downloadBar.setGame(g);
            downloadBar.bindDownload(downloadInfo,pgvKey);
        }

        // In adapterType 1 the download stat key is 1-based (index 4 gives "ph_zr_down_5") and the
        // first three games get the badge images top_hot_1 to top_hot_3. Any other adapterType
        // uses "ph_zx_down_" with the same numbering and leaves the badge as it is.
        if (adapter.adapterType == 1) {
            downloadBar.setPvParams("paihang", "ph_zr_down_" + (position + 1));
            //设置热门标签
            if (position == 0) {
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setBackgroundResource(R.drawable.top_hot_1);
            } else if (position == 1) {
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setBackgroundResource(R.drawable.top_hot_2);
            } else if (position == 2) {
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setBackgroundResource(R.drawable.top_hot_3);
            } else {
                // Rows past the top three hide the badge explicitly, since a recycled row may
                // still show one from an earlier top-three game.
                tagImage.setVisibility(View.GONE);
            }
        } else
            downloadBar.setPvParams("paihang", "ph_zx_down_" + (position + 1));
    }
}
