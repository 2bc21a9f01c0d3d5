package com.evrovan.gamemall.activity.views;

/**
 * Called by ClearEditText when its combo box button ("▼") is clicked.
 */
public interface ComboBoxListener {
    /**
     * Called from onTouchEvent on ACTION_UP, so it runs on the UI thread.
     */
    public void onComboBoxClick();
}
