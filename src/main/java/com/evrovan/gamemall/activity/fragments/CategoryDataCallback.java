package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.CategoryListAdapter;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

/**
 * Fills CategoryListFragment's list with the categories. An empty list arrives as null and leaves
 * the list without an adapter.
 */
class CategoryDataCallback implements RequestCallback {
	final CategoryListFragment fragment;

	CategoryDataCallback(CategoryListFragment categoryListFragment) {
		fragment = categoryListFragment;
	}

	@Override
	public void onSuccess(int code, String message, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		List categories = (List) data;
		if (categories != null) {
			fragment.listView.setAdapter(new CategoryListAdapter(fragment.getActivity(), categories));
		}
		fragment.setLoadingState(true);
	}

	@Override
	public void onFailure(int errorCode, String errMsg, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.setLoadingState(false);
	}
}
