/*
 * Receives the result of a full installed-package scan and makes it current everywhere. That
 * covers the CacheCleaner collections, the package watcher's own references, threads waiting in
 * NetDataProvider and DownloadHelpers, and the download manager. It runs on the thread that
 * performed the scan.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.dataprovider.callback.ResultWithMapsCallback;
import com.evrovan.gamemall.dataprovider.download.DownloadHelpers;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;

import java.util.List;
import java.util.Map;

/**
 * 已安装游戏扫描完成后，更新{@link CacheCleaner}中的缓存并通知相关模块
 */
class InstalledGamesLoadedCallback implements ResultWithMapsCallback {
    final AppStateHandler owner;

    InstalledGamesLoadedCallback(AppStateHandler appStateHandler) {
        this.owner = appStateHandler;
    }

    @Override
    public void onResult(List gameList, Map versionMap, Map games) {
        // The collections are swapped before the waiters are signalled, so a thread resumed by
        // signalWaiters sees the new data.
        CacheCleaner.gameMap = games;
        CacheCleaner.gameList = gameList;
        CacheCleaner.versionMap = versionMap;
        // The thread's own references follow the new collections, so install and uninstall
        // updates reach them.
        owner.owner.gameList = gameList;
        owner.owner.versionMap = versionMap;
        NetDataProvider.getInstance().signalWaiters();
        DownloadHelpers.signalWaiters();

        DownloadManager.getInstance().refresh();
    }
}
