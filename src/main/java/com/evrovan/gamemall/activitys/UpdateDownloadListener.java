/*
 * FileCache subclass that drives the update download UI. Progress callbacks step the activity's
 * progress dialog. On finish it launches the package installer for the saved APK, closes the
 * dialog, logs a page view and reports the end step. The abort and error callbacks keep the base
 * cleanup and add page-view events; the error callback also releases the URL and closes the
 * dialog.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.net.FileCache;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.File;

class UpdateDownloadListener extends FileCache {

    final UpdateDialogClickListener parent;

    UpdateDownloadListener(UpdateDialogClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }


    @Override
    public void onFinished(String url) {
        AppLog.debug("DownloadManager", "Download finished for: " + url + "...");
        // The install step runs only if a download dialog exists on the activity.
        if (parent.activity.downloadDialog != null) {
            String fileName = AppConstants.GAME_DIR + parent.activity.apkFileName;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type makes ACTION_VIEW hand this file URI to the system package
            // installer.
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            parent.activity.context.startActivity(intent);
            parent.activity.downloadDialog.dismiss();
            new PageViewTransaction(null, parent.activity.context, "checkVersion", "update_success").fetch();
            parent.activity.updateStepCallback.onError(ConfigActivity.updateEndCode, "游戏更新结束！");
        }
    }

    @Override
    public void onProgress(String url, int percent) {
        AppLog.debug("DownloadManager", "Progress update for: " + url + " [percent=" + percent + "]");
        // Each call adds one step and ignores percent, so how full the bar gets depends on how
        // many callbacks arrive compared with progressMax.
        parent.activity.downloadDialog.incrementProgressBy(1);
    }

    @Override
    public void onStateChange(String url, int state, String detail) {
        AppLog.info("DownloadManager", "State change for: " + url + " [state=" + state + ", msg=" + detail + "]");
    }

    @Override
    public void deleteOnAbort(String url) {
        super.deleteOnAbort(url);
        new PageViewTransaction(null, parent.activity.context, "checkVersion", "update_onaborted").fetch();
    }

    @Override
    public void deleteOnError(String url, int state, String detail) {
        super.deleteOnError(url, state, detail);
        // After the base error handling, the URL key is also released from the cache.
        super.releaseByKey(url);
        parent.activity.downloadDialog.dismiss();
        new PageViewTransaction(null, parent.activity.context, "checkVersion", "update_onerror").fetch();

    }
}
