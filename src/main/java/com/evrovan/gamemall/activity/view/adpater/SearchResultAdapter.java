/*
 * Feeds a list of Game entries to a list view as search-result rows, with one recycled row per
 * item. getView inflates a row only when no view is offered for reuse. It keeps a
 * SearchResultViewHolder in the row's tag and has that holder bind the game at the given position.
 * The holder makes this adapter the row's click listener. onClick then reads the holder back from
 * the tag, takes the Game the holder stored on its download bar, and opens that game's detail
 * screen.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.List;

/**
 * Adapter for the search results; its game list can be swapped with setGames.
 */
public class SearchResultAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = SearchResultAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<Game> games;

    public SearchResultAdapter(Context context, List<Game> games) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.games = games;
    }

    /**
     * Replaces the list reference and asks the view to redraw. Returns false only if that throws,
     * after printing the stack trace.
     */
    public boolean setGames(List<Game> games) {
        try {
            this.games = games;
            notifyDataSetChanged();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects a non-null list; a null one makes this throw NullPointerException.
     */
    public int getCount() {
        return this.games.size();
    }

    public Object getItem(int position) {
        return this.games.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.debug(TAG, "GET view:" + position);
        SearchResultViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.top_list_fragment_item, parent, false);
            holder = new SearchResultViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        holder.bind(this.games.get(position));
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public void onClick(View v) {
        Game game = (Game) ((SearchResultViewHolder) v.getTag()).downloadBar.getTag();
        AppLog.debug(TAG, "go GameDetailActivity:" + game);
        GameDetailActivity.startWithSource(v.getContext(), game, "xq_ss_down");
    }
}
