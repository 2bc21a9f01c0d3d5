/*
 * Adapter for the gifts the user already holds. Each row shows the gift's expiry, description and
 * code, plus a detail button and a copy button. One GiftDetailClickListener and one
 * CopyCodeClickListener are shared by all rows. Both read the gift from their button's tag and
 * reach the Context through this adapter's inflater field.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;

import java.util.List;

public class MyGiftsAdapter extends BaseAdapter{
	
    /**
     * This field is reached directly by both listener classes to get a Context, so it must be set
     * before any click.
     */
    protected LayoutInflater inflater;
    protected List gifts;
    private View.OnClickListener detailClickListener;
	private View.OnClickListener copyClickListener;
    static Handler handler = new Handler();
    protected ImageLoader imageLoader;

    
    public MyGiftsAdapter(LayoutInflater inflater, List gifts, ImageLoader imageLoader) {
		this.inflater = inflater;
		this.gifts = gifts;
		this.imageLoader = imageLoader; 
		// Each listener is created once and reused by every row, since the gift it acts on comes
		// from the clicked button's tag.
		this.detailClickListener = new GiftDetailClickListener(this);
		this.copyClickListener = new CopyCodeClickListener(this);
	}	
    
    @Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index into it.
		return gifts != null ? gifts.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {    	
		DownloadStat gift = (DownloadStat) gifts.get(position);
		
		MyGiftViewHolder holder;
		// A view without a holder tag is treated as unusable and replaced by a fresh row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.my_gift_list_item_, null);
	
			holder = new MyGiftViewHolder();
			//get view
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.base_game_list_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.gift_name_tv);
			holder.availableView = (TextView) convertView.findViewById(R.id.gift_available_tv);
			holder.descView = (TextView) convertView.findViewById(R.id.gift_desc_tv);
			holder.codeView = (TextView) convertView.findViewById(R.id.gift_code_tv);
			holder.detailButton = (Button) convertView.findViewById(R.id.gift_detail_btn);
			holder.copyButton= (Button) convertView.findViewById(R.id.gift_copy_code_btn);
			
			//assign listeners
			holder.detailButton.setOnClickListener(this.detailClickListener);
			holder.copyButton.setOnClickListener(this.copyClickListener);
			
			//persist holder
			convertView.setTag(holder);
		} else {
			holder = (MyGiftViewHolder) convertView.getTag();
		}

		// set gift info
		String iconUrl = gift.getIcon();
		holder.icon.setTag(iconUrl);
		holder.nameView.setText(gift.getGameName());
		holder.availableView.setText(CommonUtils.formatDate(gift.getExpiredAt()) + "前使用");
		// The description goes through CommonUtils.formatText and then CommonUtils.setText; the
		// code line is given a prefix.
		CommonUtils.setText(holder.descView,CommonUtils.formatText(gift.getDesc()));
		holder.codeView.setText("激活码:" + gift.getCardNo());
		
		// set tags
		holder.detailButton.setTag(gift);		
		holder.copyButton.setTag(gift);
		
		// load image
		if (gift.getIcon() != null) {
			holder.icon.setDefaultImageResId(R.drawable.default_app_icon);
			holder.icon.setImageUrl(gift.getIcon(), this.imageLoader);
		} else {
			holder.icon.setImageResource(R.drawable.default_app_icon);
		}
		holder.bind(gift, this.imageLoader);
		
		return convertView;
    }

}
