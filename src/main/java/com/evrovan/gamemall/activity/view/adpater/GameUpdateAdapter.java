/*
 * List adapter for the games that can be upgraded. Row 0 is a header showing how many there are,
 * and each later row shows one Game. The rows are bound partly here and partly through
 * GameUpdateViewHolder.bind, which also attaches a running download to the row's DownloadBar. The
 * header's count is kept in count and totalView, so a later getView call can refresh the text.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.List;

public class GameUpdateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List games;
    private ImageLoader imageLoader;
	static Handler handler = new Handler();
	
	private View headerLayout;
	View headerView;
	TextView totalView;
	/**
	 * This is the number last written into the header. A value of 0 tells getView to recount once
	 * the header exists.
	 */
	int count;
	
	public GameUpdateAdapter(LayoutInflater inflater, View headerLayout, List games, ImageLoader imageLoader) {
		this.inflater = inflater;
		this.games = games;
		this.headerLayout = headerLayout;
		this.imageLoader = imageLoader; 
	}
	
	@Override
	public int getCount() {
		// The extra slot is the header row, so three games give four rows. A null list gives no
		// rows at all, not even the header.
		return games != null ? games.size()+1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem; every position, including the header, returns
		// null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		// position 0 is the header with the number of updatable games
		if(position == 0){
			// The header is inflated again on each position-0 call and convertView is ignored, so
			// header views are never recycled.
			headerView = inflater.inflate(R.layout.my_update_list_head, null);
			totalView = (TextView) headerView.findViewById(R.id.my_update_list_fragment_total_textview);
			count = games.size();
			totalView.setText("共有" + count +"款游戏可升级");
			return headerView;
		}
		
		Game game;
		
		// This shifts past the header, so list position 3 reads games index 2.
		final int gameIndex = position - 1;
		
		// Refreshes the header count if it was zero when the header was built. Until a position-0
		// call has built the header there is no totalView; that call counts the games itself.
		if (count == 0 && totalView != null) {
			count = games.size();
			totalView.setText("共有" + count +"款游戏可升级");
		}
		
		game = (Game) games.get(gameIndex);
		
		GameUpdateViewHolder holder;
		// A recycled view can be the header, which has no tag. In that case a fresh game row is
		// inflated instead of casting a missing holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.game_list_base_item, null);
	
			holder = new GameUpdateViewHolder();
			//get view
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.base_game_list_item_icon);
			holder.icon.setDefaultImageResId(R.drawable.default_app_icon);
        	holder.nameView = (TextView) convertView.findViewById(R.id.base_game_list_item_nametv);
        	holder.sizeView = (TextView) convertView.findViewById(R.id.base_game_list_item_sizetv);
        	holder.catView = (TextView) convertView.findViewById(R.id.base_game_list_item_cattv);
        	holder.ratingBar = (RatingBar) convertView.findViewById(R.id.base_game_list_item_ratingBar);
        	// The rating is shown only and cannot be changed by touch.
        	holder.ratingBar.setEnabled(false);//Disable RatingBar
        	holder.downloadBar = (DownloadBar) convertView.findViewById(R.id.game_list_item_download_bar);
        	
			//persist holder
			convertView.setTag(holder);
		} else {
			holder = (GameUpdateViewHolder) convertView.getTag();
		}

		// set game info
        String iconUrl = game.getIcon();
        holder.icon.setTag(iconUrl);
		holder.nameView.setText(game.getName());
		holder.sizeView.setText(game.getSize());
        holder.catView.setText(game.getCategory());
        
		// load image
		if (game.getIcon() != null) {
			holder.icon.setDefaultImageResId(R.drawable.default_app_icon);
			holder.icon.setImageUrl(game.getIcon(), this.imageLoader);
		} else {
			holder.icon.setImageResource(R.drawable.default_app_icon);
		}
		
		holder.bind(game, this.imageLoader);
		
		float stars = ((Game) games.get(gameIndex)).getStars(); 
		//no stars
		if(stars < 0){
			holder.ratingBar.setVisibility(View.INVISIBLE);
		}else{	
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(stars);
		}
		return convertView;
    }
	
}
