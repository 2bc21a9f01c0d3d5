/*
 * Handles the settings toggle for automatic installation by logging a page-view event, updating
 * the shared GameManager flag and persisting the choice.
 */
package com.evrovan.gamemall.activitys;

import android.widget.CompoundButton;

import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class AutoInstallCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConfigActivity activity;

    AutoInstallCheckListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new PageViewTransaction(null, activity.context, "setting", "sz_zdan").send(0);
        GameManager.getInstance().autoInstall = isChecked;
        // The flag is set in memory first so the running session sees it at once; commit() then
        // saves it synchronously under "autoInstall" so it outlasts the process.
        ConfigActivity.preferences.edit().putBoolean("autoInstall", isChecked)
                .commit();
    }
}
