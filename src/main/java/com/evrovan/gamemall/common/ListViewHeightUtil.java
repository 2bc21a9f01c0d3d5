package com.evrovan.gamemall.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside a ScrollView to the sum of its rows, so that it shows all of
 * them instead of about one row.
 */
public class ListViewHeightUtil {

	private ListViewHeightUtil() {
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeightBasedOnChildren(listView, false);
	}

	/**
	 * @param measureWithWidth true: rows are measured at the list's own width (rows whose text
	 *                         wraps get their real height); false: rows are measured unbounded.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, boolean measureWithWidth) {
		ListAdapter adapter = listView.getAdapter();
		// By default the width is unbounded too, so each row reports its natural size rather than
		// a wrapped one.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// getWidth() stays 0 until the list has been laid out once, so before that the width
		// option quietly falls back to unbounded measuring.
		if (measureWithWidth && listView.getWidth() > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth()
					- listView.getPaddingLeft() - listView.getPaddingRight(), View.MeasureSpec.EXACTLY);
		}
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		// The list must already have an adapter; an adapter with no rows gives a height of padding
		// only.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// Rows inflated without a parent have no layout params; these default to full width
			// and content height.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 100px rows, a 2px divider and 10px top and bottom padding give 300 + 2*2
		// + 20 = 324. Math.max keeps the divider term at 0 for an empty list.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
