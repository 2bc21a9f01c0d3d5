/*
 * Callback interface with a single no-argument notice that some data has changed.
 */
package com.evrovan.gamemall.activity.views;

public interface DataChangeListener {
    public void onDataChanged();
}
