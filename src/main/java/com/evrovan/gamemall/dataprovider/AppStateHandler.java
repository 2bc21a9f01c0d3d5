/*
 * Processes three kinds of message on the package-watcher thread's looper: a scan of installed
 * packages, an install or uninstall broadcast, and a 20-second sleep. Installs and uninstalls keep
 * several things in step: the owner thread's gameList and versionMap, CacheCleaner.gameMap, and
 * the task states in GameManager.taskMap. Rows that watch a task key therefore see the installed,
 * uninstalled or update state. All messages run on one looper, so a sleep message delays every
 * later scan or package change by its full length.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.HashSet;

class AppStateHandler extends Handler {
    /**
     * 扫描已安装应用
     */
    static final int MSG_SCAN_APPS = 0;

    /**
     * 处理安装/卸载广播
     */
    static final int MSG_PACKAGE_CHANGED = 1;

    /**
     * 线程休眠
     */
    static final int MSG_SLEEP = 2;

    /**
     * The thread whose gameList, versionMap, context and appManager this handler reads and writes.
     */
    final AppStateThread owner;

    /**
     * The looper decides which thread handleMessage runs on; AppStateThread passes its own.
     */
    AppStateHandler(AppStateThread appStateThread, Looper looper) {
        // 把消息处理的线程与上下文绑定
        super(looper);
        this.owner = appStateThread;
    }

    /**
     * 线程总处理方法,监听安装和卸载
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            /**
             * 调用 {@link InstalledAppManager#scanInstalledGames} 方法扫描已安装游戏
             */
            case MSG_SCAN_APPS:
                // The singleton is fetched on each scan. scanInstalledGames calls the callback
                // before returning, so the cached collections are already replaced when this case
                // ends.
                owner.appManager = InstalledAppManager.getInstance();
                owner.appManager.scanInstalledGames(new InstalledGamesLoadedCallback(this));
                break;

            /**
             * <li> {@link Intent#ACTION_PACKAGE_REMOVED} 程序卸载，从游戏列表中删除并更新任务状态
             * <li> {@link Intent#ACTION_PACKAGE_ADDED} 程序安装，用 {@link ApkFileCleaner}
             *         删除对应安装包，加入游戏列表并更新任务状态
             */
            case MSG_PACKAGE_CHANGED:
                // Only NameNotFoundException is caught. It is raised when an added package can no
                // longer be found, and it skips the rest of the install work for this message,
                // including the file cleanup.
                try {
                    Intent intent = (Intent) msg.obj;
                    Uri data = intent.getData();
                    if (data != null) {
                        // For a "package:com.example.game" URI, the scheme-specific part is
                        // "com.example.game".
                        String pkgName = data.getEncodedSchemeSpecificPart().trim();
                        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                            AppLog.debug(AppStateThread.TAG, "REMOVED:" + pkgName);
                            // 更新游戏列表
                            if (owner.gameList != null && owner.versionMap != null) {
                                // Game equality must cover name and version for this remove to
                                // match. The version comes from versionMap.
                                owner.gameList.remove(new Game(pkgName, (String) owner.versionMap
                                        .get(pkgName)));
                                // The key uses the version held before removal, so it must be
                                // built before versionMap.remove below.
                                String key = GameManager.buildKey(pkgName, owner.versionMap
                                        .get(pkgName));
                                // getTask returns a new task when the key is absent, so the status
                                // write always has an object.
                                DownloadInfo task = GameManager.taskMap.getTask(key);
                                task.setStatus(DownloadInfo.STATUS_UNINSTALLED);
                                GameManager.taskMap.putTask(key, task);
                                // Passing null marks every key registered for the package as
                                // uninstalled.
                                updateSessionTasks(pkgName, null);
                                // Dropping the package from versionMap and gameMap last keeps the
                                // lookups above valid.
                                owner.versionMap.remove(pkgName);
                                CacheCleaner.gameMap.remove(pkgName);
                            }
                        }
                        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                            // Throws NameNotFoundException if the package is already gone, which
                            // ends the handling of this message.
                            PackageInfo pkgInfo = owner.context.getPackageManager().getPackageInfo(
                                    pkgName, 0);
                            // versionCode becomes decimal text, for example 42 becomes "42",
                            // matching the version part of task keys.
                            String version = String.valueOf(pkgInfo.versionCode);

                            AppLog.debug(AppStateThread.TAG, "ADDED:" + pkgName + "Version code:"
                                    + pkgInfo.versionCode);

                            // 如果是安装，先删除对应apk
                            new ApkFileCleaner(this, pkgName, version).start();

                            if (owner.gameList != null && owner.versionMap != null) {
                                Game newGame = new Game(pkgName, version);
                                // Membership uses Game.equals; the check keeps one entry per equal
                                // game in the list.
                                if (!owner.gameList.contains(newGame)) {
                                    owner.gameList.add(newGame);
                                }
                                // put overwrites any earlier version recorded for the same
                                // package.
                                owner.versionMap.put(pkgName, version);
                                CacheCleaner.gameMap.put(pkgName, newGame);
                                String key = GameManager.buildKey(pkgName, version);
                                // getTaskByPackage builds the same key as the line above, so the
                                // task and the key match.
                                DownloadInfo task = GameManager.taskMap.getTaskByPackage(pkgName,
                                        version);
                                task.setStatus(DownloadInfo.STATUS_INSTALLED);
                                GameManager.taskMap.putTask(key, task);
                                updateSessionTasks(pkgName, version);
                            }

                        }

                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;

            case MSG_SLEEP:
                try {
                    // Blocks the looper thread for 20 seconds while other messages wait in the
                    // queue.
                    Thread.sleep(20000);
                    AppLog.debug(AppStateThread.TAG, "say hello sleep end.");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }

    }

    /**
     * Rows observe keys with the server's versionCode, which may differ from the installed one.
     * Every key registered for the package in {@link GameManager#packageTaskKeys} gets the state:
     * uninstalled when version is null, otherwise installed, or update when the key's version is
     * above the installed one.
     */
    private void updateSessionTasks(String pkgName, String version) {
        // The set holds String keys registered by TaskObservable; a package that no observable
        // registered has no set, so nothing is updated.
        HashSet keys = GameManager.packageTaskKeys.get(pkgName);
        if (keys == null) {
            return;
        }
        // Iterating over an array copy keeps the loop unaffected if the set changes meanwhile.
        for (Object k : keys.toArray()) {
            String key = (String) k;
            DownloadInfo task = GameManager.taskMap.getTask(key);
            // The text after the last '#' is the key's version. For key "pkg#12" with installed
            // "10", 12 > 10 gives the update state; with "12" installed, the state is installed.
            if (version == null) {
                task.setStatus(DownloadInfo.STATUS_UNINSTALLED);
            } else if (NetworkUtil.parseInt(key.substring(key.lastIndexOf('#') + 1))
                    > NetworkUtil.parseInt(version)) {
                task.setStatus(DownloadInfo.STATUS_DIFFVERSION);
            } else {
                task.setStatus(DownloadInfo.STATUS_INSTALLED);
            }
            // putTask also notifies any TaskObservable registered for the key.
            GameManager.taskMap.putTask(key, task);
        }
    }
}
