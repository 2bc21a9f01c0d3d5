/*
 * Hands the list layout and its base_list content id to LoadingPageFragment, and keeps that
 * content view typed as a ListView for callbacks such as CategoryDataCallback to fill.
 */
package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrovan.gamemall.R;

/**
 * A list page with the loading and refresh pages of LoadingPageFragment.
 */
public abstract class BaseListFragment extends LoadingPageFragment {
	protected ListView listView;

	protected BaseListFragment() {
		super(R.layout.base_list_fragment, R.id.base_list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// This is only valid after the super call, which sets contentView.
		listView = (ListView) contentView;
		return rootView;
	}
}
