/*
 * Receives the version-check response. When an update is due, it stores the download URL and file
 * name on the VersionChecker, shows a non-cancelable notice whose buttons go to the shared click
 * listener, and reports CODE_CHECK with "true"; otherwise it reports "false". Failures are only
 * logged, and a null payload produces no report.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.app.AlertDialog;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.AppUpdate;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class VersionCallback
  implements RequestCallback
{
  final VersionChecker owner;

  VersionCallback(VersionChecker owner)
  {
    this.owner = owner;
  }

  @Override
  public void onFailure(int code, String msg, Object data)
  {
    AppLog.error("VersionUtil", "checkVesionCallBack onFailure:" + code + 
      " msg:" + msg + " data:" + data);
  }

  @Override
  public void onSuccess(int code, String msg, Object data)
  {
    if (data != null) {
      // The payload is taken to be an AppUpdate; any other type throws ClassCastException.
      AppUpdate result = (AppUpdate)data;
      boolean shouldUpdate = result.getShouldUpdate();
      if (shouldUpdate) {
        this.owner.downloadUrl = result.getDownloadUrl();

        this.owner.fileName = this.owner.extractFileName(this.owner.downloadUrl);

        AlertDialog.Builder abuilder = new AlertDialog.Builder(this.owner.context);
        abuilder.setTitle("版本更新公告：");
        abuilder.setMessage(result.getUpdateInfo());

        // Without an explicit true flag the user may cancel the update
        boolean forceUpdate = result.getForceUpdate() != null && result.getForceUpdate().booleanValue();
        
        // With setCancelable(false), back presses and outside taps don't close the notice, so a
        // forced update leaves only the update button.
        if (!forceUpdate) {
          abuilder.setNegativeButton("取消", this.owner.clickListener);
        }
        abuilder.setPositiveButton("更新", this.owner.clickListener);

        abuilder.create();
        abuilder.setCancelable(false);
        abuilder.show();

        this.owner.reporter.onError(VersionChecker.CODE_CHECK, "true");
      }
      else
        this.owner.reporter.onError(VersionChecker.CODE_CHECK, "false");
    }
  }
}
