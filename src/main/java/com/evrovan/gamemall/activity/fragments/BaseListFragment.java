package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evrovan.gamemall.R;

/**
 * A list page: the loading page shows until loadData's callback calls setLoadingState, which
 * shows the list on success or the refresh page, whose button loads again, on failure.
 */
public abstract class BaseListFragment extends Fragment implements View.OnClickListener {
	protected ListView listView;
	View loadingPage;
	View refreshPage;

	/**
	 * Starts loading the page's data. It is called once the view exists.
	 */
	public abstract void loadData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.base_list_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.base_list);
		loadingPage = rootView.findViewById(R.id.page_loading);
		refreshPage = rootView.findViewById(R.id.refresh_page);
		((Button) refreshPage.findViewById(R.id.guess)).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	/**
	 * Hides the loading page, then shows the list when loaded is true, the refresh page otherwise.
	 */
	public void setLoadingState(boolean loaded) {
		loadingPage.setVisibility(View.GONE);
		if (loaded) {
			listView.setVisibility(View.VISIBLE);
		} else {
			refreshPage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.guess) {
			refreshPage.setVisibility(View.GONE);
			loadingPage.setVisibility(View.VISIBLE);
			loadData();
		}
	}
}
