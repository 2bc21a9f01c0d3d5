package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.dataprovider.request2.CategoryListTask;

/**
 * 分类列表: the categories from CategoryListTask, shown by CategoryListAdapter; a tap opens that
 * category's game list.
 */
public class CategoryListFragment extends BaseListFragment {

	@Override
	public void loadData() {
		// Called from onViewCreated and again from the refresh page's button.
		new CategoryListTask(new CategoryDataCallback(this)).fetch();
	}
}
