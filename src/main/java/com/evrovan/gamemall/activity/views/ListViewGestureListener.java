/*
 * Gesture callbacks for HorizontalListView. Down and fling go straight back to the list view.
 * Scrolling adds the horizontal distance to its nextX under the view's lock and requests a layout.
 * A long press or a confirmed single tap finds the first child whose on-screen bounds contain the
 * raw touch point and reports it to the matching item listeners.
 */
package com.evrovan.gamemall.activity.views;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Both sides use screen coordinates: the child's position from getLocationOnScreen and the
     * event's raw x and y. For example, a child 100 pixels wide at screen x 40 contains raw x 40
     * to 139, because Rect excludes its right edge.
     */
    private boolean isTouchInside(MotionEvent event,
                                  View child) {
        Log.i("listdebug", "button");
        Rect rect = new Rect();
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        int left = location[0];
        int right = left + child.getWidth();
        int top = location[1];
        rect.set(left, top, right, top + child.getHeight());
        return rect.contains((int) event.getRawX(),
                (int) event.getRawY());
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    public boolean onFling(MotionEvent e1,
                        MotionEvent e2, float velocityX,
                        float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent e) {
        int childCount = this.listView.getChildCount();
        int index = 0;
        while (index < childCount) {
            View child = this.listView.getChildAt(index);
            if (!isTouchInside(e, child)) {
                ++index;
                continue;
            }
            // With no long-click listener set, the loop still stops at the touched child, so at
            // most one child is ever reported.
            if (this.listView.onItemLongClickListener != null) {
                // For example, child 0 with leftViewIndex 2 gives adapter position 3.
                int position = 1 + (index + this.listView.leftViewIndex);
                long id = this.listView.adapter.getItemId(position);
                this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, position, id);
            }
            break;
        }
    }

    public boolean onScroll(MotionEvent e1,
                         MotionEvent e2, float distanceX,
                         float distanceY) {
        synchronized (this.listView) {
            // distanceX is the change since the previous scroll event and is positive when the
            // finger moves left. The cast truncates any fraction.
            this.listView.nextX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        int index = 0;
        while (index < this.listView.getChildCount()) {
            View child = this.listView.getChildAt(index);
            if (!isTouchInside(e, child)) {
                ++index;
                continue;
            }
            if (this.listView.onItemClickListener != null) {
                int position = 1 + (index + this.listView.leftViewIndex);
                long id = this.listView.adapter.getItemId(position);
                this.listView.onItemClickListener.onItemClick(this.listView, child, position, id);
            }
            // The selected listener gets the same position as the click listener, so one tap can
            // fire both.
            if (this.listView.onItemSelectedListener != null) {
                int position = index + (1 + this.listView.leftViewIndex);
                long id = this.listView.adapter.getItemId(position);
                this.listView.onItemSelectedListener.onItemSelected(this.listView, child, position, id);
            }
            break;
        }
        // Returns true even when no child was hit, so every confirmed tap is consumed.
        return true;
    }
}
