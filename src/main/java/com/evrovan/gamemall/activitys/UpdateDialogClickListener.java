/*
 * Handles the update prompt's buttons, reporting each step through updateStepCallback.onError with
 * its own code. The positive button reports the start step and, if a download URL exists, opens a
 * horizontal, non-cancellable progress dialog and downloads the APK into the game directory; if
 * there is no URL, it shows a toast and logs a page-view event. The negative button dismisses the
 * prompt and reports the cancel step.
 */
package com.evrovan.gamemall.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.net.FileCache;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.IOException;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final ConfigActivity activity;

    UpdateDialogClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 确定升级
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.updateStepCallback.onError(ConfigActivity.updateStartCode, "游戏开始更新！");

            // The downloader holds this listener so that its callbacks can reach the activity's
            // progress dialog, APK file name and step callback.
            FileCache downloader = new UpdateDownloadListener(this, activity.context);
            // A null or blank URL, such as one made only of spaces, trims to empty and takes the
            // error-toast branch.
            if (activity.downloadUrl != null && !"".equals(activity.downloadUrl.trim())) {
                dialog.dismiss();
                activity.downloadDialog = new ProgressDialog(activity.context);
                activity.downloadDialog.setTitle("下载中...");
                activity.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // progressMax sets the bar length; the downloader advances the bar one step per
                // progress callback.
                activity.downloadDialog.setMax(ConfigActivity.progressMax);
                activity.downloadDialog.setMessage("路径:" + AppConstants.GAME_DIR + activity.apkFileName);
                activity.downloadDialog.setCancelable(false);
                activity.downloadDialog.show();

                // The download starts once the progress dialog exists, as its callbacks update it.
                if (downloader.get(activity.downloadUrl) == null) {
                    try {
                        downloader.open(activity.downloadUrl, AppConstants.GAME_DIR + activity.apkFileName);
                        Log.d("Download Manager", "Begin download path:" + AppConstants.GAME_DIR + activity.apkFileName);
                    } catch (IOException e) {
                        Log.e("Download Manager", "Crap", e);
                        // If open throws, the progress dialog is closed so the user is not left
                        // behind a non-cancellable dialog.
                        activity.downloadDialog.dismiss();
                    }
                }
            } else {
                Toast.makeText(activity.context, "下载地址解析错误！", Toast.LENGTH_LONG).show();
                new PageViewTransaction(null, activity.context, "checkVersion", "update_error_no_downloadurl").fetch();
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // 取消升级
            dialog.dismiss();
            activity.updateStepCallback.onError(ConfigActivity.updateCancelCode, "false");
        }
    }
}
