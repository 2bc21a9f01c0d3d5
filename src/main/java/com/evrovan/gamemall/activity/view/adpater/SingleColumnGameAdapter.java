/*
 * Shows games in a single-column list, with one SingleColumnViewHolder per recycled row stored in
 * the row's tag. getView records the row position in the holder before binding, because the holder
 * uses it for its page-view labels and onClick reads it back. A click on a row opens the game's
 * detail screen and sends a page-view event labelled with the row's position.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class SingleColumnGameAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = SingleColumnGameAdapter.class.getSimpleName();
    Context context;
    private LayoutInflater inflater;
    private List<Game> games;
    /**
     * Shared with the holders, which read it through their adapter reference to load icons.
     */
    ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();

    public SingleColumnGameAdapter(Context context, List<Game> games) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.games = games;
    }

    public int getCount() {
        // Expects a non-null list.
        return this.games.size();
    }

    public Object getItem(int position) {
        return this.games.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SingleColumnViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.app_single_column_list_item, parent, false);
            holder = new SingleColumnViewHolder(this, convertView, type);
            convertView.setTag(holder);
        } else {
            holder = (SingleColumnViewHolder) convertView.getTag();
        }
        Game game = this.games.get(position);
        // Must be set before bind, which builds the download bar's label from it.
        holder.position = position;
        holder.bind(game);
        return convertView;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public void onClick(View v) {
        SingleColumnViewHolder holder = (SingleColumnViewHolder) v.getTag();
        Game game = (Game) holder.downloadBar.getTag();
        AppLog.debug(TAG, "go GameDetailActivity:" + game);
        GameDetailActivity.startWithSource(v.getContext(), game, "xq_tj_down");
        int position = holder.position;
        // The label is tj_w_click_ followed by the zero-based position, so the third row sends
        // tj_w_click_2.
        new PageViewTransaction(null, this.context, "tuijian", "tj_w_click_" + position).send(0);
    }
}
