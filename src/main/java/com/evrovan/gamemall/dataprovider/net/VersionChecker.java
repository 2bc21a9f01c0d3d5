/*
 * Holds the state shared by the update flow: the context, download URL, file name, progress dialog
 * and status reporter used by VersionCallback, UpdateClickListener and DownloadManager. Its
 * callback is handed to the version request. A success shows the update dialog, the click listener
 * starts the download, and the download manager drives the progress dialog and install. Status
 * codes go out through ErrorCallback.onError even when nothing failed.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.callback.ErrorCallback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.io.File;

public class VersionChecker
{
  
  public static int CODE_CHECK = 1003;
  public static int CODE_START = 1001;
  public static int CODE_END = 1002;
  
  Context context;
  String downloadUrl;
  String fileName;
  ProgressDialog progressDialog;
  ErrorCallback reporter;
  static int MAX_PROGRESS = 100;
  
  public RequestCallback callback = new VersionCallback(this);

  DialogInterface.OnClickListener clickListener = new UpdateClickListener(this);

  public VersionChecker(Context ctx, ErrorCallback reporter)
  {
    this.context = ctx;
    this.reporter = reporter;
  }

  String extractFileName(String url) {
    String fname = null;
    if ((url != null) && (!"".equals(url))) {
      // Splits the stored download URL on File.separator and takes the last piece, so
      // ".../dl/game.apk" gives "game.apk". Split drops trailing empty pieces, so a URL of only
      // separators yields an empty array and null.
      String[] names = this.downloadUrl.split(File.separator);

      if (names.length > 0) {
        fname = names[(names.length - 1)];
      }
    }

    return fname;
  }

  public static void reportVersionUpdate(Context context)
  {
	  try {
		SharedPreferences prefs = context.getSharedPreferences("configData", Context.MODE_PRIVATE);
		int versionCode = prefs.getInt("version_code", -1);
		int nowVersionCode = -1;
		try {
			nowVersionCode = CommonUtils.getVersionCode(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On the first run the current code becomes the baseline, so nothing is reported. With
		// stored 5 and current 6, success is reported and 6 stored. A failed lookup leaves the
		// current code at -1, so nothing is reported.
		if(versionCode == -1){
			prefs.edit().putInt("version_code", nowVersionCode).commit();
			versionCode = nowVersionCode;
		}
	    if(versionCode<nowVersionCode){
	    	//如果之前版本号小于当前版本号，说明升级成功了,就要上报升级成功并记录版本号
	    	new PageViewTransaction(null, context, "update", "update_succeed_uv").fetch();
	    	prefs.edit().putInt("version_code", nowVersionCode).commit();
	    	Log.i("VersionUtil", "Update succeed of pingback");
	    }
	  } catch (Exception e) {
		e.printStackTrace();
	  }
  }
}
