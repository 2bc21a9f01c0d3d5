/*
 * Turns download callbacks into the UI and reporting steps of the update flow. On finish it asks
 * the system to view the downloaded file as an Android package, closes the progress dialog and
 * reports success. On error it releases the download and closes the dialog. It reaches the
 * VersionChecker through its listener owner and shares its progressDialog, fileName, context and
 * reporter, so that dialog must exist before the download starts.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.File;

class DownloadManager extends FileCache
{
  final UpdateClickListener owner;

  DownloadManager(UpdateClickListener owner, Context ctx)
  {
    super(ctx);
    this.owner = owner;
  }

  @Override
  public void onFinished(String location) {
    AppLog.debug("DownloadManager", "Download finished for: " + 
        location + "...");
    // The finish steps run only when a progress dialog was created.
    if (null != this.owner.owner.progressDialog) {
      String filepath = AppConstants.GAME_DIR + this.owner.owner.fileName;
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(new File(filepath)), 
          "application/vnd.android.package-archive");
      this.owner.owner.context.startActivity(intent);
      this.owner.owner.progressDialog.dismiss();

      new PageViewTransaction(null, this.owner.owner.context, "checkVersion", "update_success").fetch();
      this.owner.owner.reporter.onError(VersionChecker.CODE_END, "游戏更新结束！");
    }
  }

  @Override
  public void onProgress(String location, int percent) {
    AppLog.debug("DownloadManager", "Progress update for: " + 
      location + " [percent=" + percent + "]");

    // Moves the bar one unit per call whatever percent says. With MAX_PROGRESS at 100, the bar
    // fills after 100 calls.
    this.owner.owner.progressDialog.incrementProgressBy(1);
  }

  @Override
  public void onStateChange(String location, int state, String msg) {
    AppLog.info("DownloadManager", "State change for: " + location + 
      " [state=" + state + ", msg=" + msg + "]");
  }

  @Override
  public void deleteOnAbort(String location) {
    super.deleteOnAbort(location);
    
    new PageViewTransaction(null, this.owner.owner.context, "checkVersion", "update_onaborted").fetch();
  }

  @Override
  public void deleteOnError(String location, int httpCode, String data) {
    super.deleteOnError(location, httpCode, data);
    // Cancels and joins the entry registered for this location before the dialog closes.
    this.releaseByKey(location);
    this.owner.owner.progressDialog.dismiss();
    
    new PageViewTransaction(null, this.owner.owner.context, "checkVersion", "update_onerror").fetch();
  }
}
