/*
 * Grid view that swallows every ACTION_MOVE in dispatchTouchEvent, reporting it handled without
 * passing it on, so dragging never scrolls the grid while other touch actions go through normal
 * dispatch.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(final Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);
	}

}
