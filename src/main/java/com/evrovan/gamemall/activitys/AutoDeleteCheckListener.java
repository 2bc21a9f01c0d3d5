/*
 * Handles the settings toggle for automatic deletion by logging a page-view event, updating the
 * shared GameManager flag and persisting the choice.
 */
package com.evrovan.gamemall.activitys;

import android.widget.CompoundButton;

import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class AutoDeleteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConfigActivity activity;

    AutoDeleteCheckListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new PageViewTransaction(null, activity.context, "setting", "sz_scazb").send(0);
        GameManager.getInstance().autoDelete = isChecked;
        // commit() writes synchronously before returning; the key is spelled "autoDelet", and any
        // code reading the value back must use that exact spelling.
        ConfigActivity.preferences.edit().putBoolean("autoDelet", isChecked)
                .commit();
    }
}
