/*
 * Backs the ranking list: position 0 is a header view and positions 1 onward show the games. Each
 * game row is bound by a TopListViewHolder, which also makes this adapter its click listener. A
 * tap opens the game's detail screen and sends a click stat whose key depends on adapterType,
 * numbered from the holder's 0-based game index plus one.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.listener.TabBarVisibilityListener;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class TopListAdapter extends BaseAdapter implements View.OnClickListener {
    private final static String LOG_TAG = TopListAdapter.class.getSimpleName();
    private List games;
    private LayoutInflater inflater;

    private Context context;

    /**
     * Public and static, so one listener is shared by every instance and can be read or replaced
     * from any class.
     */
    public static TabBarVisibilityListener tabBarListener;//共享内存对象

    /**
     * 加载的列表的类型：1 最热 2 最新
     */
    int adapterType;

    public TopListAdapter( Context context, List games,  int adapterType) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.games = games;
        this.adapterType = adapterType;
    }

    @Override
    public int getCount() {
        // One extra slot for the header, so games must be non-null; 10 games give 11 rows.
        return games.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no item; position 3 maps to games[2].
        return position == 0 ? null : games.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle headers and game rows separately, so a convertView
        // passed in matches the type of its position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        AppLog.debug(LOG_TAG, "GET view:" + position + " adapterType:" + adapterType);

        TopListViewHolder holder;
        if (convertView == null) {
            if (type == 0)
                convertView = inflater.inflate(R.layout.top_view, parent, false);
            else
                convertView = inflater.inflate(R.layout.top_list_fragment_item, parent, false);
            holder = new TopListViewHolder(this, convertView, type);
            convertView.setTag(holder);
        } else
            holder = (TopListViewHolder) convertView.getTag();

        // Only game rows are bound; the header view is left as inflated.
        if (type == 1) {
            int index = position - 1;
            holder.bind(index, (Game) games.get(index));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        TopListViewHolder holder = (TopListViewHolder) v.getTag();
        // The Game is the one the holder's bind last stored on the download bar's tag.
        Game game = (Game) holder.downloadBar.getTag();
        AppLog.debug(LOG_TAG, "go GameDetailActivity:" + game);
        GameDetailActivity.startWithSource(v.getContext(), game, "xq_ph_down");

        int index = holder.position;
        int type = adapterType;
        AppLog.debug(LOG_TAG, "index:" + index + " type:" + (type == 1 ? "zr" : "zx"));
        // Stats are sent only for adapterType 1 and 2, with a 1-based key: the first game
        // (holder.position 0) gives "ph_zr_click_1" in type 1.
        if (type == 1) {
            index += 1;
            new PageViewTransaction(null,
                    context,
                    "paihang",
                    "ph_zr_click_" + index).send(0);
        } else if (type == 2) {
            index += 1;
            new PageViewTransaction(null,
                    context,
                    "paihang",
                    "ph_zx_click_" + index).send(0);
        }
    }


}
