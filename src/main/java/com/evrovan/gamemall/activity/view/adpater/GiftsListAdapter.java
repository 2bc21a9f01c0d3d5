/*
 * Adapter for a list of gifts. Each row is built and bound through GiftViewHolder, and the adapter
 * is also the click listener for every row and its exchange button. onClick uses the view id to
 * pick between exchanging a gift through DataCenter and opening the gift's detail screen. The mode
 * set by setMode decides which event is logged for row clicks and is passed on to the detail
 * screen.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GiftsDetailActivity;
import com.evrovan.gamemall.dataprovider.DataCenter;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class GiftsListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private static final String TAG = GiftsListAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private List gifts;
	private DataCenter dataCenter = DataCenter.getInstance();
	/**
	 * Mode 1 and mode 2 each log their own row-click event; other values log nothing. Mode is 0
	 * until setMode is called.
	 */
	private int mode;
	
	public GiftsListAdapter(Context context, List gifts) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.gifts = gifts;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The new list replaces the old reference and is not copied. The method returns false only if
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
		// The list must not be null here; the constructor and updateGifts store whatever they are
		// given.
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
		GiftViewHolder holder;
        
        // Every row uses one layout, so any recycled view already carries a GiftViewHolder in its
        // tag.
        if (convertView==null) {
        	convertView = inflater.inflate(R.layout.gifts_new_list, parent, false);
        	holder = new GiftViewHolder(this, convertView);
        	convertView.setTag(holder);        	
        } else {
            holder = (GiftViewHolder)convertView.getTag();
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
		GiftViewHolder holder;
    	// Only the exchange button has the id gifts_get. Any other view that reaches here is a row
    	// registered in the GiftViewHolder constructor.
    	switch (view.getId()) {
		case R.id.gifts_get:
			new PageViewTransaction(null, context, "libao", "kzx_zxlb_lq").fetch();
			final DownloadStat gift = (DownloadStat) view.getTag();
			dataCenter.onExchange(context, gift);
			break;
		default:
			if (2 == mode) {
				new PageViewTransaction(null, context, "libao", "kzx_lb_zxlb_lbdj").fetch();
			} else if (1 == mode) {
				new PageViewTransaction(null, context, "libao", "kzx_lb_yazyxlb_lblb_djlb").fetch();
			}
			// A row's tag is the holder set in getView, and the holder's icon tag holds the gift
			// set in bind.
			holder = (GiftViewHolder)view.getTag();
			DownloadStat rowGift = (DownloadStat) holder.icon.getTag(); 
			GiftsDetailActivity.launch(context, rowGift, mode);
			break;
		}		
	}

}
