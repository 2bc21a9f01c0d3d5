/*
 * Hands the grid layout and its base_grid content id to LoadingPageFragment, and keeps that
 * content view typed as a GridView for subclasses to fill.
 */
package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evrovan.gamemall.R;

/**
 * A grid page with the loading and refresh pages of LoadingPageFragment.
 */
public abstract class BaseGridFragment extends LoadingPageFragment {
	protected GridView gridView;

	protected BaseGridFragment() {
		super(R.layout.base_grid_fragment, R.id.base_grid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// This is only valid after the super call, which sets contentView.
		gridView = (GridView) contentView;
		return rootView;
	}
}
