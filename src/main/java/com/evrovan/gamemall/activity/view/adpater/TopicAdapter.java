/*
 * Backs the topic GridView, where each cell is a single NetworkImageView showing the topic's image
 * or a default grid icon. getView writes the cell's 1-based number into the Topic and stores the
 * Topic on the cell's tag. A tap hands a TopicClickRunnable to ConfigManager.post, and that
 * runnable reads the tag back to open the topic's game list and send a stat.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;

import java.util.List;

/**
 * 专题 GridView 的 Adapter
 */
public class TopicAdapter extends BaseAdapter implements View.OnClickListener {
    static final String LOG_TAG = TopicAdapter.class.getSimpleName();
    private List topics;
    private LayoutInflater inflater;
    /**
     * The ConfigManager singleton, used here only to post click work.
     */
    private ConfigManager mainHandler;
    Context context;

    public TopicAdapter(Context context, List topics) {
        mainHandler = ConfigManager.getInstance();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkImageView niv;
        if (convertView == null) {
            // The topic layout's root must be a NetworkImageView, as both the inflated and the
            // recycled view are cast to it.
            niv = (NetworkImageView) inflater.inflate(R.layout.topic, parent, false);
            niv.setOnClickListener(this);
        } else
            niv = (NetworkImageView) convertView;

        Topic c = (Topic) topics.get(position);
        // Changes the Topic object itself so the click stat can use the number: position 0 gives
        // index 1.
        c.index = position + 1;

        if (c.imageUrl != null)
            {
                niv.setDefaultImageResId(R.drawable.default_grid_icon);
                niv.setImageUrl(c.imageUrl, ImageLoaderHolder.getInstance().getImageLoader());
            }
        else
            niv.setImageResource(R.drawable.default_grid_icon);
        niv.setTag(c);

        return niv;
    }

    @Override
    public void onClick(View v) {
        // The click is not handled inline; the runnable reads the topic from the view's tag when
        // it runs.
        mainHandler.post(new TopicClickRunnable(this, v));
    }

}
