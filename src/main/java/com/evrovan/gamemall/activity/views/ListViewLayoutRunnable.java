/*
 * Runnable whose only work is to request a new layout of the given HorizontalListView.
 */
package com.evrovan.gamemall.activity.views;

class ListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;
    ListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }
    public void run() {
        this.listView.requestLayout();
    }
}
