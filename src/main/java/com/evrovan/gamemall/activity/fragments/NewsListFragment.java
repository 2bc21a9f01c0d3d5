package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.GameListTransaction;

import java.util.List;

/**
 * Paged list of news items fed by GameListTransaction. Results arrive through
 * NewsListDataCallback.
 */
public class NewsListFragment extends BaseListFragment {
	List items;
	Integer totalCount;
	Integer offset=0;
	public RequestCallback dataCallback = new NewsListDataCallback(this);
	LayoutInflater inflater;
	@Override
	public void loadData() {
		// The first page is always asked for at offset 0; the adapter keeps its own offset for
		// the next pages.
		new GameListTransaction(dataCallback,offset).send(0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept so the data callback can build its adapter after the view exists.
		this.inflater=inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
