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
	Integer offset=0;
	public RequestCallback dataCallback = new RaiderListDataCallback(this);
	LayoutInflater inflater;
	@Override
	public void loadData() {
		// The first page is always asked for at offset 0; the adapter keeps its own offset for
		// the next pages.
		new GameOffsetTask(dataCallback,offset).send(0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
