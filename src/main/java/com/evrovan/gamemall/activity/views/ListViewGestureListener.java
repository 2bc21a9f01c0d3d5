package com.evrovan.gamemall.activity.views;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns gestures into HorizontalListView scrolling and item callbacks.
 */
class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListViewGestureListener(HorizontalListView paramHorizontalListView) {
        this.listView = paramHorizontalListView;
    }

    /**
     * Compares screen coordinates from getRawX and getRawY with the child's on-screen bounds, so
     * scrolled parents do not matter.
     */
    private boolean isTouchInside(MotionEvent paramMotionEvent,
                                  View paramView) {
        Log.i("listdebug", "button");
        Rect localRect = new Rect();
        int[] arrayOfInt = new int[2];
        paramView.getLocationOnScreen(arrayOfInt);
        int i = arrayOfInt[0];
        int j = i + paramView.getWidth();
        int k = arrayOfInt[1];
        localRect.set(i, k, j, k + paramView.getHeight());
        return localRect.contains((int) paramMotionEvent.getRawX(),
                (int) paramMotionEvent.getRawY());
    }

    public boolean onDown(MotionEvent paramMotionEvent) {
        return this.listView.onDown(paramMotionEvent);
    }

    public boolean onFling(MotionEvent paramMotionEvent1,
                        MotionEvent paramMotionEvent2, float paramFloat1,
                        float paramFloat2) {
        return this.listView.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    }

    /**
     * Only the first child under the touch gets the long click.
     */
    public void onLongPress(MotionEvent paramMotionEvent) {
        int i = this.listView.getChildCount();
        int j = 0;
        while (j < i) {
            View localView = this.listView.getChildAt(j);
            if (!isTouchInside(paramMotionEvent, localView)) {
                ++j;
                continue;
            }
            if (this.listView.onItemLongClickListener != null) {
                // k and m are equal. For example, child 0 with leftViewIndex 2 gives adapter
                // position 3.
                int k = 1 + (j + this.listView.leftViewIndex);
                int m = j + (1 + this.listView.leftViewIndex);
                long l = this.listView.adapter.getItemId(m);
                this.listView.onItemLongClickListener.onItemLongClick(this.listView, localView, k, l);
            }
            break;
        }
    }

    public boolean onScroll(MotionEvent paramMotionEvent1,
                         MotionEvent paramMotionEvent2, float paramFloat1,
                         float paramFloat2) {
        synchronized (this.listView) {
            // distanceX is positive when dragging left, which advances nextX. The layout pass then
            // applies it.
            this.listView.nextX += (int) paramFloat1;
        }
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        int j = 0;
        while (j < this.listView.getChildCount()) {
            View localView = this.listView.getChildAt(j);
            if (!isTouchInside(paramMotionEvent, localView)) {
                ++j;
                continue;
            }
            if (this.listView.onItemClickListener != null) {
                // The same position is passed to both the click and the select listeners.
                int k = 1 + (j + this.listView.leftViewIndex);
                int m = j + (1 + this.listView.leftViewIndex);
                long l1 = this.listView.adapter.getItemId(m);
                this.listView.onItemClickListener.onItemClick(this.listView, localView, k, l1);
            }
            if (this.listView.onItemSelectedListener != null) {
                int i1 = j + (1 + this.listView.leftViewIndex);
                int i2 = j + (1 + this.listView.leftViewIndex);
                long l2 = this.listView.adapter.getItemId(i2);
                this.listView.onItemSelectedListener.onItemSelected(this.listView, localView, i1, l2);
            }
            break;
        }
        return true;
    }
}
