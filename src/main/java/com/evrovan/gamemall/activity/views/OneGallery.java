package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/*
 * 每次滑动只切换一项的gallery，并阻止父控件拦截touch事件
 */
class OneGallery extends Gallery {

	public OneGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * True when the finger moved right, toward earlier items.
	 */
	private boolean isFlingRight(MotionEvent start, MotionEvent end) {
		return end.getX() > start.getX();
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Repeated at every touch stage so no ancestor takes the gesture.
		requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * start 起点 end 终点
	 * velocityX, velocityY 速度
	 * 使用方向键事件 每次只移动一项
	 */
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		requestDisallowInterceptTouchEvent(true);
		// A D-pad key press moves one item, so each fling moves one item. Returning false skips
		// the normal multi-item fling.
		onKeyDown(isFlingRight(start, end) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
