package com.evrovan.gamemall.activity.views;

/**
 * Callback for when an item is selected.
 */
public interface ItemSelectListener {

    public void onSelect();
}
