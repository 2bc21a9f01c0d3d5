package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gamemall.R;

/**
 * A page whose content shows once loaded: the loading page shows until loadData's callback calls
 * setLoadingState, which shows the content on success or the refresh page, whose button loads
 * again, on failure. The layout holds the content view and the page_loading and refresh_page views.
 */
public abstract class LoadingPageFragment extends Fragment implements View.OnClickListener {
	private final int layoutId;
	private final int contentId;
	View contentView;
	View loadingPage;
	View refreshPage;

	LoadingPageFragment(int layoutId, int contentId) {
		this.layoutId = layoutId;
		this.contentId = contentId;
	}

	/**
	 * Starts loading the page's data. It is called once the view exists.
	 */
	public abstract void loadData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(layoutId, container, false);
		contentView = rootView.findViewById(contentId);
		loadingPage = rootView.findViewById(R.id.page_loading);
		refreshPage = rootView.findViewById(R.id.refresh_page);
		// Every click routed to this fragment reloads the page.
		refreshPage.findViewById(R.id.guess).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs for each new view, so a page whose view is rebuilt loads its data again.
		loadData();
	}

	/**
	 * Hides the loading page, then shows the content when loaded is true, the refresh page otherwise.
	 */
	public void setLoadingState(boolean loaded) {
		// The loading page is only ever hidden here. onClick shows it again before reloading.
		loadingPage.setVisibility(View.GONE);
		if (loaded) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			refreshPage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The loading page must be visible before loadData, since a callback may answer at once
		// and hide it.
		refreshPage.setVisibility(View.GONE);
		loadingPage.setVisibility(View.VISIBLE);
		loadData();
	}
}
