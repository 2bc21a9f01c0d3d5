/*
 * Renders game rows for category and topic lists in the top_list_fragment_item layout. It reuses
 * the item list, inflater and image loader held by GameListAdapter but replaces its getView. Each
 * bind fills a GameItemViewHolder and stores the Game on the row's DownloadBar tag. When
 * GameManager.taskMap has a task under the package-and-version key, the bind also ties that task
 * to the bar. A tap reads the holder from the row's tag and the Game from the bar, then opens the
 * detail screen with a source string chosen by type.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.List;

/**
 * 游戏列表，游戏分类列表和专题列表,用户单个游戏数据显示和数据绑定
 */
public class CategoryGameAdapter extends GameListAdapter implements View.OnClickListener {
    /**
     * Picks the detail-screen source in onClick: 1 gives "xq_fl_down", 2 gives "xq_zt_down", and
     * any other value makes a row tap do nothing.
     */
    int type;
    private Context context;
    public CategoryGameAdapter(Context context, LayoutInflater inflater, List items, com.android.volley.toolbox.ImageLoader imageLoader, int type) {
        super(inflater, items, imageLoader);
        this.type = type;
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Game g = (Game) items.get(i);
        String pgvKey = GameManager.buildKey(g.getPackageName(), g.getVersionCode());
        GameItemViewHolder holder = null;

        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and wired once, with this adapter as its click listener.
        if (convertView != null && convertView.getTag() != null)
            holder = (GameItemViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.top_list_fragment_item, null);
            holder = new GameItemViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.size = (TextView) convertView.findViewById(R.id.app_size);
            holder.downloadTips= (TextView) convertView.findViewById(R.id.app_download_tips);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
            holder.downloadBar = (DownloadBar) convertView.findViewById(R.id.app_download);

            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        }
        // The stat key follows the row index on every bind, as rows are recycled for other indexes.
        holder.downloadBar.setPvParams("fenlei", "fl_down_" + (i + 1));

        String iconUrl = g.getIcon();
        holder.icon.setTag(iconUrl);

        holder.name.setText(g.getName());
        holder.size.setText(g.getSize());
        // getDownloadTimes must hold a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        holder.downloadTips.setText(CommonUtils.formatDownloadTimes(Integer.parseInt(g.getDownloadTimes())));
        if(g.getIcon()!=null){
            holder.icon.setDefaultImageResId(R.drawable.default_app_icon);
            holder.icon.setImageUrl(g.getIcon(), imageLoader);
        }else{
            holder.icon.setImageResource(R.drawable.default_app_icon);
        }
        DownloadInfo downloadInfo = GameManager.taskMap.get(pgvKey);
        // The Game goes on the download bar's tag on every bind, because onClick reads it from
        // there to know which game the tapped row shows.
        holder.downloadBar.setTag(g);
        if(downloadInfo != null){
            downloadInfo.setPackageName(g.getPackageName());
            holder.downloadBar.setGame(g);
            holder.downloadBar.bindDownload(downloadInfo,pgvKey);
        }
        // A negative star value hides the bar with INVISIBLE, which keeps its layout space; any
        // other value shows it and sets the rating, so both branches reset visibility on a
        // recycled row.
        float stars = ((Game)items.get(i)).getStars();
        if(stars<0)
            holder.ratingBar.setVisibility(View.INVISIBLE);
        else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(stars);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The row's tag is the holder set when the row was inflated, and its download bar carries
        // the Game from the latest bind.
        GameItemViewHolder holder = (GameItemViewHolder) v.getTag();
        Game g = (Game) holder.downloadBar.getTag();
        if(type == 1)
            GameDetailActivity.startWithSource(context, g, "xq_fl_down");
        if(type == 2)
            GameDetailActivity.startWithSource(context, g, "xq_zt_down");
    }
}
