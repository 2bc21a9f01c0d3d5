/*
 * Adapter listing one row per group of gifts for installed games. Rows are bound through
 * InstalledGiftViewHolder, which leaves each gift's gid in the icon tag. A click uses that gid to
 * look up the full gift list in the GameGroups index, then opens InstalledGiftsListActivity with
 * it.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.InstalledGiftsListActivity;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class InstalledGiftsAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = InstalledGiftsAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private List gifts;
	/**
	 * This maps a gid to its list of gifts. It may be null, and onClick then shows a toast instead
	 * of opening a list.
	 */
	private GameGroups giftGroup;

	public InstalledGiftsAdapter(Context context, List gifts, GameGroups group) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.gifts = gifts;
        this.giftGroup = group;
	}

	/**
	 * The new list replaces the old reference. The method returns false only if
	 * notifyDataSetChanged throws.
	 */
	public boolean updateGifts(List gifts){
		try{			
		 	this.gifts = gifts;
			this.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	public int getCount() {
		// The list must not be null here; neither the constructor nor updateGifts checks it.
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		InstalledGiftViewHolder holder;
        
        // A recycled view always carries an InstalledGiftViewHolder, because every row is created
        // in this branch.
        if (convertView==null) {
        	convertView = inflater.inflate(R.layout.gifts_installed_item, parent, false);
        	holder = new InstalledGiftViewHolder(this, convertView);
        	convertView.setTag(holder);        	
        } else {
            holder = (InstalledGiftViewHolder)convertView.getTag();
        }

        holder.bind((DownloadStat) gifts.get(position));

		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public void onClick(View view) {
		InstalledGiftViewHolder holder = (InstalledGiftViewHolder)view.getTag();
		// The icon tag holds a String key, the gift's gid, set in InstalledGiftViewHolder.bind,
		// rather than the gift itself.
		String key = (String) holder.icon.getTag();
		// A missing group or a missing index shows a toast and opens nothing.
		if (giftGroup == null || giftGroup.getGroupIndex() == null) {
			Toast.makeText(context, "礼包", Toast.LENGTH_LONG).show();
		} else {
			// A gid with no entry, or with an empty list, opens nothing and logs nothing.
			List giftList = (List)giftGroup.getGroupIndex().get(key);
			if (giftList != null && giftList.size() > 0) {
				new PageViewTransaction(null, context, "libao", "kzx_lb_yazyxlb_lbdj").fetch();
				// The screen title is the game name of the first gift, so all gifts under one gid
				// are expected to share a game.
				String title = ((DownloadStat)giftList.get(0)).getGameName();
				InstalledGiftsListActivity.launch(context, giftList, title);
			}
		}
	}

}
