/*
 * A request callback for the installed-games activity. On success it puts the album's games in the
 * list, hides the loading view and shows the album's name as the title. On failure it shows the
 * returned message in a toast.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.activity.view.adpater.CategoryGameAdapter;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.entity.Album;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * The album callback of InstalledGameListActivity (list type 2)
 */
class InstalledGameGroupCallback implements RequestCallback {

	InstalledGameGroupCallback(InstalledGameListActivity a) {
		super();
		this.activity = a;
	}
	
	@Override
	public void onSuccess(int statusCode, String message, Object data) {
   	  	// A null result changes nothing, so the loading view stays visible.
   	  	if(data != null) {
	    		Album album = (Album) data;
	    		activity.items = album.getGames();
	    		// The adapter takes its list type from the activity's static listType, not from
	    		// the album.
	    		activity.listView.setAdapter(new CategoryGameAdapter(activity,activity.inflater, activity.items,ImageLoaderHolder.getInstance().getImageLoader(), InstalledGameListActivity.listType));
				activity.loadingView.setVisibility(View.GONE);
				activity.titleText.setText(album.name);
	    	}
	}

	@Override
	public void onFailure(int statusCode, String message, Object data) {
    	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	final InstalledGameListActivity activity;
}
