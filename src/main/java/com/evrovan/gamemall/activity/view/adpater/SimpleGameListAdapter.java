/*
 * Lists Game entries in simple rows using the view-holder pattern. The first time a row is built,
 * its child views are looked up and stored in a SimpleGameViewHolder kept in the row's tag, and
 * recycled rows reuse that holder. Each call to getView also records the game's one-based place in
 * the list on the game itself before the holder binds it. The click handler reacts only to the
 * icon id.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.SimpleDownloadBox;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.List;

public class SimpleGameListAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = SimpleGameListAdapter.class.getSimpleName();
    static Handler uiHandler = new Handler();
    private Context context;
    private LayoutInflater inflater;
    protected List<Game> games;

    public SimpleGameListAdapter(Context context, List<Game> games) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.games = games;
    }

    public int getCount() {
        // A null list is shown as empty, though getItem and getView still index into it.
        return this.games != null ? this.games.size() : 0;
    }

    public Object getItem(int position) {
        return this.games.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View itemView, ViewGroup parent) {
        Game game = this.games.get(position);
        // This is a one-based rank: the item at position 0 gets sortOrder 1, and position 4 gets
        // 5. It is rewritten each time the row is drawn.
        game.sortOrder = position + 1;
        SimpleGameViewHolder holder;
        if (itemView == null) {
            // The row is inflated with no parent, so the layout root's own layout parameters are
            // not applied.
            itemView = this.inflater.inflate(R.layout.simple_game_list_adapter, null);
            holder = new SimpleGameViewHolder();
            holder.iconView = (NetworkImageView) itemView.findViewById(R.id.game_icon);
            holder.flagView = (ImageView) itemView.findViewById(R.id.game_zr_flag);
            holder.nameView = (TextView) itemView.findViewById(R.id.game_name);
            holder.categoryView = (TextView) itemView.findViewById(R.id.game_category_size);
            holder.progressBar = (ProgressBar) itemView.findViewById(R.id.game_d_progress);
            holder.downloadBox = (SimpleDownloadBox) itemView.findViewById(R.id.game_d_box);
            itemView.setTag(holder);
        } else {
            holder = (SimpleGameViewHolder) itemView.getTag();
        }
        holder.bind(game);
        return itemView;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.game_icon) {
            Log.i(TAG, "game_icon click.");
            Toast.makeText(this.context, "game_icon click.", Toast.LENGTH_SHORT).show();
        }
    }
}
