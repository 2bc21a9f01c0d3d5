/*
 * Handles the wifiAlert settings toggle by logging a page-view event, updating the shared
 * GameManager flag and persisting the choice.
 */
package com.evrovan.gamemall.activitys;

import android.widget.CompoundButton;

import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class WifiAlertCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConfigActivity activity;

    WifiAlertCheckListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new PageViewTransaction(null, activity.context, "setting", "sz_wifi_tx").send(0);
        GameManager.getInstance().wifiAlert = isChecked;
        // The in-memory flag changes first so the running session sees it at once; commit() then
        // saves it synchronously under "wifiAlert" for later launches.
        ConfigActivity.preferences.edit().putBoolean("wifiAlert", isChecked)
                .commit();
    }
}
