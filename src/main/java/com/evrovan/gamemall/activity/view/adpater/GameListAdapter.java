/*
 * Base adapter for game lists: it owns the item list, inflater and Volley image loader, and builds
 * game_list_base_item rows backed by a GameItemViewHolder. getView fills the row's category text
 * and icon itself, then calls the holder's bind, which sets name, size, icon, rating and any
 * download state. Last, it decides rating visibility from the star value. CategoryGameAdapter
 * reuses these fields with its own row layout.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.List;

/**
 * 游戏列表 ListView 的 Adapter
 */
public class GameListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List items;
    protected com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Static, so one Handler is shared by every instance; the no-argument Handler constructor
     * binds it to the Looper of the thread that first loads this class.
     */
    static Handler handler = new Handler();

    public GameListAdapter(LayoutInflater inflater, List items, com.android.volley.toolbox.ImageLoader imageLoader) {
        this.inflater = inflater;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty; getItem and getView call methods on the list directly.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Game g = (Game) items.get(i);
        GameItemViewHolder holder = null;

        // Only a tagged view is reused; anything else is replaced by a freshly inflated row.
        if (convertView != null && convertView.getTag() != null)
            holder = (GameItemViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.game_list_base_item, null);
            holder = new GameItemViewHolder();

            holder.icon = (NetworkImageView) convertView.findViewById(R.id.base_game_list_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.base_game_list_item_nametv);
            holder.size = (TextView) convertView.findViewById(R.id.base_game_list_item_sizetv);
            holder.downloadTips=(TextView) convertView.findViewById(R.id.base_game_list_item_cattv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.base_game_list_item_ratingBar);
            // Disabled once at inflation, so the rating stays display-only through every reuse of
            // the row.
            holder.ratingBar.setEnabled(false);
            holder.downloadBar = (DownloadBar) convertView.findViewById(R.id.game_list_item_download_bar);

            convertView.setTag(holder);
        }

        String iconUrl = g.getIcon();
        holder.icon.setTag(iconUrl);

        holder.name.setText(g.getName());
        holder.size.setText(g.getSize());

        // This adapter shows the game's category in the tips view, where CategoryGameAdapter shows
        // a formatted download count.
        holder.downloadTips.setText(g.getCategory());
        if(g.getIcon()!=null){
            holder.icon.setDefaultImageResId(R.drawable.default_app_icon);
            holder.icon.setImageUrl(g.getIcon(), imageLoader);
        }else{
            holder.icon.setImageResource(R.drawable.default_app_icon);
        }
        // Runs after the inline icon and text setup and sets those views again, along with the
        // rating and download binding. The visibility check below must follow it, because bind
        // passes even a negative rating to setRating: stars of -1 are first set, then the bar is
        // made INVISIBLE.
        holder.bind(g, imageLoader);
        float stars = ((Game)items.get(i)).getStars();
        if(stars<0)
            holder.ratingBar.setVisibility(View.INVISIBLE);
        else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(stars);
        }
        return convertView;
    }

}
