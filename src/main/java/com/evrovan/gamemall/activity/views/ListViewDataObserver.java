/*
 * Adapter observer for HorizontalListView. A change sets its dataChanged flag under the view's
 * lock, and an invalidation resets the view. Both then request a redraw and a new layout.
 */
package com.evrovan.gamemall.activity.views;

import android.database.DataSetObserver;

class ListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListViewDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public void onChanged() {
        // Locks on the list view itself, the same monitor that the gesture listener's onScroll
        // holds when moving nextX.
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
