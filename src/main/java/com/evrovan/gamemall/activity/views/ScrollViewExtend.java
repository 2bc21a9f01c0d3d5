/*
 * ScrollView that leaves a gesture to its children while the horizontal movement summed since
 * ACTION_DOWN exceeds the vertical movement, and otherwise lets ScrollView decide whether to take
 * over vertical scrolling.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * a custom ScrollView which have better response on horizontal move.
 */
public class ScrollViewExtend extends ScrollView {
    private float lastX;
    private float lastY;

    private float verticalMove;
    private float horizontalMove;
    
    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * 横向累计移动距离大于纵向时不拦截事件，交给子控件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                verticalMove = 0;
                horizontalMove = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动
                float currentX = event.getX();
                float currentY = event.getY();

                horizontalMove = horizontalMove + Math.abs(currentX - lastX);
                verticalMove = verticalMove + Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Example: moves of (10,3) then (8,4) give 18 horizontal against 7 vertical, so
                // the event is not intercepted; once vertical catches up, ScrollView decides as
                // usual.
                if (horizontalMove > verticalMove) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
