/*
 * Runs on its own thread after a package install and deletes the downloaded install file for that
 * package and version, unless the "autoDelet" flag in the "configData" preferences is false. The
 * download record is found through DownloadHelpers.queryGame, using the cached Game for the name
 * and version. Only the file name is taken from the record's path, and it is resolved under a
 * fixed download folder on external storage. Any exception from the lookup or the deletion is
 * printed and swallowed, so the caller never sees a failure.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evrovan.gamemall.dataprovider.download.DownloadHelpers;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.io.File;

class ApkFileCleaner extends Thread {
    private final String pkgName;

    private final String version;

    final AppStateHandler owner;

    ApkFileCleaner(AppStateHandler appStateHandler, String pkgName,
            String version) {
        this.owner = appStateHandler;
        this.pkgName = pkgName;
        this.version = version;
    }

    /**
     * <pre>
     * 设置允许自动删除时，删除已安装游戏对应的下载文件
     * </pre>
     */
    @Override
    public void run() {
        // The flag defaults to true, so files are deleted when the user never set the preference.
        boolean autoDeletApk = owner.owner.context.getSharedPreferences(
                "configData", Context.MODE_PRIVATE).getBoolean(
                "autoDelet", true);
        if (autoDeletApk) {
            try {
                // getOrCreateGame supplies the cached Game for the pair, and the stored download
                // record found for it holds the file path.
                Game downGame = DownloadHelpers.queryGame(owner.owner.context,
                        GameManager.getOrCreateGame(pkgName, version));
                // Only the last "/" segment of the downloaded file's path is used.
                String filePath = downGame.filePath;
                Log.i(AppStateThread.TAG, "prepare delete:" + filePath);
                // Nothing is deleted while external storage is not mounted or the record has no
                // path.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && filePath != null) {
            	String filename = null;
            	String[] arr = filePath.split("/");
            	if (arr.length > 0) {
            		// For example, "/mnt/x/game.apk" splits so that the last element, "game.apk",
            		// becomes the name.
            		filename = arr[arr.length-1];
            	}
            	Log.i(AppStateThread.TAG, "delete file:" + filename);
        	File apkFile = new File(Environment.getExternalStorageDirectory(),
            			"/Sogou/Gmall/download/" + filename);
                    // isFile is false for a missing path or a directory, so both cases are skipped
                    // without a log line.
                    if (apkFile.isFile()) {
                        apkFile.delete();
                        Log.i(AppStateThread.TAG, "delete succeed:" + filename);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i(AppStateThread.TAG, "NO delete");
        }
    }
}
