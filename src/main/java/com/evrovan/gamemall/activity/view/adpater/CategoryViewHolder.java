/*
 * Holds one category row's views plus its 1-based row number, filled by
 * CategoryListAdapter.getView and read back in its onClick.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 分类列表 ListView 的 ViewHolder
 */
class CategoryViewHolder {
    NetworkImageView icon;
    TextView name;
    TextView gameCount;
    TextView desc;
    int position;
}
