/*
 * Launches, installs or queues games by package name, using the application context captured when
 * the singleton is built. launchOrDownload and launchApp fire the package's launch intent when it
 * is installed. Otherwise launchOrDownload hands the game to GameManager with status 0.
 * installGame tries a root install only when both the autoInstall preference and root permission
 * are set, and falls back to the system installer.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Toast;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.ApkInstaller;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.Game;

public class DataService {

	private final String tag = "LocalInterfaceManager";
	private Context context;
	private GameManager gameManager;

	DataService() {
		context = GameApplication.appContext;
		gameManager = GameManager.getInstance();
	}

	public static DataService getInstance() {
		return ServiceHolder.instance;
	}

	/**
	 * Asks the PackageManager whether the package is installed.
	 */
	public static boolean isInstalled(String packageName) {
		return CommonUtils.isInstalled(GameApplication.appContext, packageName);
	}

	public void launchOrDownload(Game game) {
		String packageName = game.getPackageName();
		// 如果用户没有安装游戏，那就显示下载吧
		if (packageName == null || !isInstalled(packageName)) {
			// A null or uninstalled package only sets status 0 through GameManager; no download is
			// started here.
			GameManager.getInstance().updateTaskStatus(game, 0);
		} else {
			Intent startIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(startIntent);
		}
	}

	/**
	 * The APK path is read from getFilePath(). A null path only shows a toast.
	 */
	public void installGame(Game game) {
		String file = game.getFilePath();
		SharedPreferences sharedPref = context.getSharedPreferences(
				 "configData", Context.MODE_PRIVATE);
		// The preference defaults to false when it was never written, so silent install needs an
		// explicit opt-in.
		boolean autoInstall = sharedPref.getBoolean("autoInstall", false);
		if (file != null) {
			// 已root且开启自动安装时静默安装，否则交给系统安装
			if (autoInstall && GameApplication.hasRootPermission) {
				// Status 12 is set before the root install and replaced by 4 if that install
				// fails.
				GameManager.getInstance().updateTaskStatus(game, 12);
				int result = ApkInstaller.rootInstall(context, file);
				// Any result other than 1 counts as failure. The preference is then switched off
				// so later installs skip the root path, and the system installer is opened for the
				// same file.
				if (result != 1) {
					GameManager.getInstance().updateTaskStatus(game, 4);
					// update sharedpref
					SharedPreferences sharedPref2 = context
							.getSharedPreferences(
									 "configData",
									Context.MODE_PRIVATE);
					Editor editor = sharedPref2.edit();
					editor.putBoolean("autoInstall", false);
					// commit writes the preference synchronously, before the fallback install
					// starts.
					editor.commit();
					
					ApkInstaller.install(context, file);
					Log.i(tag, "root install error");
				} else {
					Log.i(tag, "root install..");
				}
			} else {
				ApkInstaller.install(context, file);
				Log.i(tag, "unroot install..");
			}
		} else
			Toast.makeText(context, "没有获取到安装路径", Toast.LENGTH_LONG).show();
	}

	public void launchApp(String packageName) {
		// Nothing happens for a null or uninstalled package.
		if (packageName == null || !isInstalled(packageName)) {
		} else {
			Intent startIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(startIntent);
		}
	}
}
