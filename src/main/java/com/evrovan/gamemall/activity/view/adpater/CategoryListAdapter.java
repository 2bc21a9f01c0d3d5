/*
 * Backs the category ListView: each row shows one Category's icon, name, game count and
 * description, and a tap opens that category's game list and sends a page-view stat. getView puts
 * the Category on the name view's tag and a 1-based row number on the CategoryViewHolder, which is
 * the row view's tag. onClick reads both back from that holder, so the two methods depend on the
 * same tagging.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

/**
 * 类别列表 ListView 的 Adapter
 */
@SuppressLint("NewApi")
public class CategoryListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Must be non-null, as getCount calls size() on it directly; entries are cast to Category.
     */
    private List categories;
    private LayoutInflater inflater;
    private Context context;

    public CategoryListAdapter( Context context, List categories) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category c = (Category) categories.get(position);
        if (c != null) {
            AppLog.debug("CategoryListAdapter", c.toString());
        }

        CategoryViewHolder holder = null;

        // The click listener and holder are set up once per inflated row; rebinding a recycled row
        // only changes the data the holder points to, which onClick reads at tap time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_list_fragment_item, parent, false);
            convertView.setOnClickListener(this);

            holder = new CategoryViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.cate_icon);
            holder.name = (TextView) convertView.findViewById(R.id.cate_name);
            holder.gameCount = (TextView) convertView.findViewById(R.id.cate_game_count);
            holder.desc = (TextView) convertView.findViewById(R.id.cate_desc);

            convertView.setTag(holder);
        } else
            holder = (CategoryViewHolder) convertView.getTag();

        holder.desc.setText(c.desc);
        holder.name.setText(c.name);
        holder.name.setTag(c);// 供 onClick 取用
        holder.gameCount.setText("共" + c.count + "条");
        holder.icon.setDefaultImageResId(R.drawable.default_category_icon);
        // The default icon is set before the URL so the view shows it while the image loads, using
        // the shared image loader from ImageLoaderHolder.
        holder.icon.setImageUrl(c.img, ImageLoaderHolder.getInstance().getImageLoader());
        // Stored 1-based for the stat key: row 0 stores 1, so a tap on it sends "fl_uv_1".
        holder.position = position + 1;
        return convertView;
    }

    @Override
    public void onClick(View v) {
        CategoryViewHolder holder = (CategoryViewHolder) v.getTag();
        Category category = (Category) holder.name.getTag();
        GameListActivity.startByCategory( context, category);

        int position = holder.position;
        new PageViewTransaction(null,
                context,
                "fenlei",
                "fl_uv_" + position).send(0);
    }

}
