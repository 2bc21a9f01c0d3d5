package com.evrovan.gamemall.activity.fragments;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.GameManager;

class UpdateAllClickListener implements View.OnClickListener {
	UpdateAllClickListener(MyUpdateListFragment updateListFragment) {		
		super();
		fragment = updateListFragment;
	}
	final MyUpdateListFragment fragment;
	@Override
	public void onClick(View view) {
		ConnectivityManager conManager = (ConnectivityManager)fragment.getActivity().getSystemService("connectivity");
		// When wifiAlert is set and Wi-Fi is neither connected nor connecting, the user is asked to
		// confirm before downloading.
		NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo.State state = wifi != null ? wifi.getState() : NetworkInfo.State.DISCONNECTED;
		if(GameManager.getInstance().wifiAlert){
			if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
				fragment.updateAll();
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());                   
				builder.setTitle(R.string.tips);
				builder.setMessage(R.string.download_confirm);
				// The labels are crossed over: the positive button shows cancel, the negative
				// button shows confirm, which starts updateAll.
				builder.setPositiveButton(R.string.cancel, new CancelClickListener(this));
				builder.setNegativeButton(R.string.confirm,new UpdateAllConfirmListener(this));
				builder.create().show();
			}
		}
		else
			fragment.updateAll();
	}
}
