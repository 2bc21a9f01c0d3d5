package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.evrovan.gamemall.R;

/**
 * A grid page with the same loading and refresh pages as BaseListFragment.
 */
public abstract class BaseGridFragment extends Fragment implements View.OnClickListener {
	protected GridView gridView;
	View loadingPage;
	View refreshPage;

	/**
	 * Starts loading the page's data. It is called once the view exists.
	 */
	public abstract void loadData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.base_grid_fragment, container, false);
		gridView = (GridView) rootView.findViewById(R.id.base_grid);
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
	 * Hides the loading page, then shows the grid when loaded is true, the refresh page otherwise.
	 */
	public void setLoadingState(boolean loaded) {
		loadingPage.setVisibility(View.GONE);
		if (loaded) {
			gridView.setVisibility(View.VISIBLE);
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
