/*
 * Starts a version check from settings: it logs a page-view event, reads the app's version name,
 * code and source, installs a logging step callback on the activity, and launches a
 * CheckUpdateTask that reports to VersionUpdateCallback.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

import com.evrovan.gamemall.dataprovider.request2.CheckUpdateTask;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.common.CommonUtils;

class CheckVersionClickListener implements View.OnClickListener {

    final ConfigActivity activity;

    CheckVersionClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PageViewTransaction(null, activity.context, "setting", "sz_jcbb").send(0);
        // 联网查看最新版本
        try {
            String versionName = CommonUtils.getVersionName(activity);
            int versionCode = CommonUtils.getVersionCode(activity);
            String source = CommonUtils.getSource(activity);
            // The update dialog and the download report their steps to this error callback.
            activity.updateStepCallback = new CheckVersionCallback(this);
            new CheckUpdateTask(new VersionUpdateCallback(this), versionName, versionCode, source).fetch();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
