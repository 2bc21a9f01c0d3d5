/*
 * Click handler that switches the my-game main fragment's pager to the page number it was given
 * when created.
 */
package com.evrovan.gamemall.activity.fragments;

import android.view.View;

/**
 * 切换个人中心页面的标签页
 * 
 */
class TabClickListener implements View.OnClickListener{
	private int position=0;

	public TabClickListener(MyGameMainFragment myGameMainFragment,
			int number) {
		fragment=myGameMainFragment;
		position = number;
	}

	final MyGameMainFragment fragment;
	@Override
	public void onClick(View view) {
		fragment.pager.setCurrentItem(position);

	}
}
