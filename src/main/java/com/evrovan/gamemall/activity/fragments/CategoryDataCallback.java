package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.activity.view.adpater.CategoryListAdapter;

import java.util.List;

/**
 * Fills CategoryListFragment's list with the categories. An empty list arrives as null and leaves
 * the list without an adapter.
 */
class CategoryDataCallback extends PageDataCallback<CategoryListFragment> {

	CategoryDataCallback(CategoryListFragment categoryListFragment) {
		super(categoryListFragment);
	}

	@Override
	void showData(Object data) {
		List categories = (List) data;
		// showData runs before setLoadingState(true), so the list is filled by the time it
		// appears.
		if (categories != null) {
			fragment.listView.setAdapter(new CategoryListAdapter(fragment.getActivity(), categories));
		}
	}
}
