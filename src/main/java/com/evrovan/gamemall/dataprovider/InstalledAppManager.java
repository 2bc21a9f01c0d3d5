/*
 * Scans installed non-system packages and tracks which games were added or can be updated,
 * notifying Observable observers after each change. scanInstalledApps builds a request string of
 * "package:versionCode" pairs. loadGames keeps stored games in download state 2 or 4 and sends
 * that string in a PackagesRequest. Its reply reaches PkgFilterListener, which calls
 * updateGameStates and puts the kept games in front of the added list. scanInstalledGames is a
 * separate scan that hands fresh lists and maps to a callback for the package watcher, and the
 * getters return the live lists.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.callback.ResultWithMapsCallback;
import com.evrovan.gamemall.dataprovider.download.DownloadHelpers;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.entity.ProfileUpdate;
import com.evrovan.gamemall.dataprovider.request2.PackagesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Observers are notified when the added or updatable game lists change. The lazy singleton below
 * has no locking.
 */
public class InstalledAppManager extends Observable{
	
	private static InstalledAppManager instance;
	private List installedApps = new ArrayList();
	/**
	 * Joined "name:versionCode" pairs separated by "|"; it stays null when no non-system package
	 * was found.
	 */
	private String packNames;
	/**
	 * Null until loadGames runs.
	 */
	private List filteredGames;
	private List addedGames = new ArrayList();
	private List updatableGames = new ArrayList();
	
	public static InstalledAppManager getInstance() {
		if (instance == null) {
			instance = new InstalledAppManager();
		}
		return instance;
	}
	
	/**
	 * packNames and installedApps are reset first, so each scan holds only the current packages.
	 */
	public void scanInstalledApps(Context ctx) {
		packNames = null;
		installedApps.clear();

		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		int size = packs.size();
		for (int i = 0; i < size; i++) {
			PackageInfo info = packs.get(i);
			// A set FLAG_SYSTEM bit marks a preinstalled system app, and those are skipped.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}

			ProfileUpdate game = new ProfileUpdate();
			game.setLabel(info.applicationInfo.loadLabel(pm).toString());
			game.setPackageName(info.applicationInfo.packageName);
			game.setVersionCode(info.versionCode + "");
			String prefix = packNames == null ? "" : packNames;
			// For packages a (version 3) and b (version 7), the string becomes "a:3|b:7|"; the
			// trailing bar is cut below, giving "a:3|b:7".
			packNames = prefix + info.applicationInfo.packageName + ":" + info.versionCode + "|";
			installedApps.add(game);
		}
		// 去掉末尾的分隔符
		if (packNames != null && packNames.length() > 0) {
			this.packNames = packNames.substring(0, packNames.length() - 1);
		}
		AppLog.debug("debug", "packNames" + packNames);
	}
	
	/**
	 * Builds new collections on each call instead of clearing shared ones, so the callback can
	 * swap them in whole. It runs on the calling thread and calls back before returning.
	 */
	public void scanInstalledGames(ResultWithMapsCallback cb) {
		List gameList = new ArrayList();
		Map versionMap = new HashMap();
		Map gameMap = new HashMap();

		PackageManager pm = GameApplication.appContext.getPackageManager();
		List packs = pm.getInstalledPackages(0);

		int size = packs.size();
		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) packs.get(i);
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}

			String pkgName = info.applicationInfo.packageName;
			String version = String.valueOf(info.versionCode);

			Game game = new Game();
			game.setPackageName(pkgName);
			game.setVersionCode(version);
			// Each game carries only its package name and version code.
			gameList.add(game);

			versionMap.put(pkgName, version);
			gameMap.put(pkgName, game);
		}
		// 回调结果
		if (cb != null) {
			cb.onResult(gameList, versionMap, gameMap);
		}
	}
	
	/**
	 * Games that fail DownloadHelpers.isGameValid are dropped without notice; valid ones go to the
	 * front of addedGames.
	 */
	public void addGameToList(Game game) {
		if (DownloadHelpers.isGameValid(game)) {
			// setChanged must come before notifyObservers, or no observer is called.
			this.setChanged();
			addedGames.add(0, game);
			this.notifyObservers();
		}
	}

	/**
	 * This changes the passed list: games that need an update are removed from it. Observers are
	 * notified once, after the loop. The added and updatable lists are rebuilt from the reply.
	 */
	public void updateGameStates(List games) {
		addedGames.clear();
		updatableGames.clear();
		// The explicit Iterator is needed because i.remove drops the element mid-loop; removing
		// through the list would throw ConcurrentModificationException.
		for (Iterator i = games.iterator(); i.hasNext();) {
			Game game = (Game) i.next();
			// The cached Game for the pair supplies the name and version for the task key.
			Game cachedGame = GameManager.getOrCreateGame(game.getPackageName(), game
					.getVersionCode());
			String key = GameManager.buildKey(cachedGame.getPackageName(), cachedGame.getVersionCode());
			// getTask never returns null, so the status can be written directly.
			DownloadInfo task = GameManager.taskMap.getTask(key);
			int status;
			if (game.needUpdate) {
				i.remove();
				updatableGames.add(game);
				AppLog.debug("debug", "packNames" + game.name);
				status = DownloadInfo.STATUS_DIFFVERSION;
			} else {
				addedGames.add(game);
				status = DownloadInfo.STATUS_INSTALLED;
			}
			task.setStatusCode(status);
			task.setPackageName(cachedGame.getPackageName());
			GameManager.taskMap.putTask(key, task);
		}

		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * @return the filteredGames
	 */
	public List getFilteredGames() {
		return filteredGames;
	}
	
	/**
	 * Replaces filteredGames with a new list on each call, then sends the package filter request,
	 * whose reply is handled by PkgFilterListener.
	 */
	public void loadGames(Context ctx) {
		// Only games whose downloadState is 2 or 4 are kept. Installed packages must be scanned first, or
		// the request carries null package names.
		List all = DownloadHelpers.loadAllGames(ctx);
		filteredGames = new ArrayList();
		for (Iterator iter = all.iterator(); iter.hasNext();) {
			Game game = (Game) iter.next();
			if (game.downloadState == 2||game.downloadState == 4) {
				AppLog.debug("tag", "addGame"+game.getName()+"status:" +game.downloadState);
				filteredGames.add(game);
			}
		}
		requestPackFilter();
	}

	/**
	 * @return the installedApps
	 */
	public List getInstalledApps() {
		return installedApps;
	}

	/**
	 * @return the packNames
	 */
	public String getPackNames() {
		return packNames;
	}
	
	public void requestPackFilter() {
		AppLog.debug("liutz1", "packs"+getPackNames());
		// The request carries the string from the last scanInstalledApps call on the singleton.
		new PackagesRequest(new PkgFilterListener(this), getInstance().getPackNames()).send(1);
	}

	/**
	 * @return the addedGames
	 */
	public List getAddedGames() {
		return addedGames;
	}

	/**
	 * @return the updatableGames
	 */
	public List getUpdatableGames() {
		return updatableGames;
	}

}
