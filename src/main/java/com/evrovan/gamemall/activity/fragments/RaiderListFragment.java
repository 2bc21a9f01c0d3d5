package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.GameOffsetTask;

import java.util.List;

/**
 * Same layout as NewsListFragment, but data comes from GameOffsetTask through
 * RaiderListDataCallback.
 */
public class RaiderListFragment extends BaseListFragment {
	List items;
	Integer totalCount;
	Integer pageIndex=0;
	public RequestCallback dataCallback = new RaiderListDataCallback(this);
	LayoutInflater inflater;
	@Override
	public void loadData() {
		// pageIndex starts at 0 and is advanced by code outside this class.
		new GameOffsetTask(dataCallback,pageIndex).send(0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
