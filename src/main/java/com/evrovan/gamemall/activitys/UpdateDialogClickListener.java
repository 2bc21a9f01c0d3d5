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
            activity.configLoader.onError(ConfigActivity.requestCodeFirst, "游戏开始更新！");

            FileCache downloader = new UpdateDownloadListener(this, activity.context);
            if (activity.filePath != null && !"".equals(activity.filePath.trim())) {
                dialog.dismiss();
                activity.progressDialog2 = new ProgressDialog(activity.context);
                activity.progressDialog2.setTitle("下载中...");
                activity.progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                activity.progressDialog2.setMax(ConfigActivity.defaultLimit);
                activity.progressDialog2.setMessage("路径:" + AppConstants.GAME_DIR + activity.cacheDirPath);
                activity.progressDialog2.setCancelable(false);
                activity.progressDialog2.show();

                // The download starts once the progress dialog exists, as its callbacks update it.
                if (downloader.get(activity.filePath) == null) {
                    try {
                        downloader.open(activity.filePath, AppConstants.GAME_DIR + activity.cacheDirPath);
                        Log.d("Download Manager", "Begin download path:" + AppConstants.GAME_DIR + activity.cacheDirPath);
                    } catch (IOException e) {
                        Log.e("Download Manager", "Crap", e);
                        activity.progressDialog2.dismiss();
                    }
                }
            } else {
                Toast.makeText(activity.context, "下载地址解析错误！", Toast.LENGTH_LONG).show();
                new PageViewTransaction(null, activity.context, "checkVersion", "update_error_no_downloadurl").fetch();
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // 取消升级
            dialog.dismiss();
            activity.configLoader.onError(ConfigActivity.requestCodeThird, "false");
        }
    }
}
