/*
 * Shows the result of a version check on the settings screen. When the reply says an update is
 * due, it reveals the new-version marker, stores on the activity the download URL and the APK file
 * name derived from it, and opens an update dialog whose buttons go to the activity's dialog
 * listener. Otherwise it shows a toast saying the app is already current.
 */
package com.evrovan.gamemall.activitys;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.AppUpdate;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class VersionUpdateCallback implements RequestCallback {

    final CheckVersionClickListener clickListener;

    VersionUpdateCallback(CheckVersionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        // A null reply shows nothing at all, neither dialog nor toast.
        if (null != data) {
            AppUpdate info = (AppUpdate) data;
            if (info.getShouldUpdate()) {
                clickListener.activity.newVersionView.setVisibility(View.VISIBLE);
                // downloadUrl is set before getApkFileName reads it, so the file name always comes
                // from this reply's URL.
                clickListener.activity.downloadUrl = info.getDownloadUrl();
                clickListener.activity.apkFileName = clickListener.activity.getApkFileName(clickListener.activity.downloadUrl);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        clickListener.activity.context);
                builder.setTitle("版本更新公告：");
                builder.setMessage(info.getUpdateInfo());
                // When forceUpdate is null or false, a "下次再说" button is added. When it is true, only
                // "更新" remains, and with cancel disabled the dialog can only be closed by
                // updating.
                boolean canPostpone = (info.getForceUpdate() == null) ? true : !info.getForceUpdate();
                if (canPostpone) {
                    builder.setNegativeButton("下次再说",
                            clickListener.activity.dialogClickListener);
                }
                builder.setPositiveButton("更新",
                        clickListener.activity.dialogClickListener);
                builder.create();
                // Back presses and outside taps cannot close the dialog, so the user must press
                // one of its buttons.
                builder.setCancelable(false);
                builder.show();
            } else {
                Toast.makeText(clickListener.activity, "已经是最新版本了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
    }
}
