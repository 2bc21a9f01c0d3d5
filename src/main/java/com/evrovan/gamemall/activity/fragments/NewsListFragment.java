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
	Integer pageIndex=0;
	public RequestCallback dataCallback = new NewsListDataCallback(this);
	LayoutInflater inflater;
	@Override
	public void loadData() {
		// pageIndex starts at 0 and is only changed by code outside this class, such as the
		// callback.
		new GameListTransaction(dataCallback,pageIndex).send(0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept so the data callback can build its adapter after the view exists.
		this.inflater=inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
