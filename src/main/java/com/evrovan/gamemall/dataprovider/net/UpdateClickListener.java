/*
 * Handles the buttons of the update dialog. The positive button first reports the start. Then, for
 * a non-blank download URL, it shows a non-cancelable horizontal progress dialog and opens a
 * download of that URL into the game directory through a new DownloadManager. A blank URL gets a
 * toast and a page-view event instead. The negative button closes the dialog and reports that no
 * update happens.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.IOException;

class UpdateClickListener
  implements DialogInterface.OnClickListener
{
  final VersionChecker owner;

  UpdateClickListener(VersionChecker owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (DialogInterface.BUTTON_POSITIVE == which) {
      this.owner.reporter.onError(VersionChecker.CODE_START, "游戏开始更新！");
      FileCache httpDownloader = new DownloadManager(this, this.owner.context);
      // A null, empty or whitespace-only URL, e.g. "  ", takes the else branch.
      if ((this.owner.downloadUrl != null) && (!"".equals(this.owner.downloadUrl.trim()))) {
        dialog.dismiss();
        // The progress dialog is created before the download opens because DownloadManager's
        // callbacks update and dismiss it.
        this.owner.progressDialog = new ProgressDialog(this.owner.context);
        this.owner.progressDialog.setTitle("下载中...");
        this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.owner.progressDialog.setMax(VersionChecker.MAX_PROGRESS);
        this.owner.progressDialog.setMessage("路径:" + AppConstants.GAME_DIR + this.owner.fileName);
        this.owner.progressDialog.setCancelable(false);
        this.owner.progressDialog.show();
        // Reuses an entry already registered for this URL in this manager rather than opening a
        // second one.
        CacheEntry entry = httpDownloader.get(this.owner.downloadUrl);

        if (null == entry)
          try
          {
            entry = httpDownloader
              .open(this.owner.downloadUrl, AppConstants.GAME_DIR + this.owner.fileName);

            Log.d("Download Manager", "Begin download path:" + AppConstants.GAME_DIR + 
              this.owner.fileName);
          }
          catch (IOException ex) {
            Log.e("Download Manager", "Crap", ex);
            // No download runs, so nothing would ever close the dialog.
            this.owner.progressDialog.dismiss();
          }
      } else {
        Toast.makeText(this.owner.context, "下载地址解析错误！", Toast.LENGTH_LONG).show();
        new PageViewTransaction(null,this.owner.context,"checkVersion","update_error_no_downloadurl").fetch();
      }
    } else if (DialogInterface.BUTTON_NEGATIVE == which) {
      dialog.dismiss();
      this.owner.reporter.onError(VersionChecker.CODE_CHECK, "false");
    }
  }
}
