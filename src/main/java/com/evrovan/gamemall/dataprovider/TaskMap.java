/*
 * Concurrent map from "pkg#versionCode" keys to DownloadInfo; get never returns null and remove
 * never truly removes. A missing key yields a fresh, unstored task whose status comes from the
 * installed game in CacheCleaner: update available, installed, or 0 for not installed. Every put
 * goes through putTask, which first pushes the value to the key's TaskObservable. remove resets
 * the task through createTask and stores it. Because get, put and remove are overridden, callers
 * of the plain Map methods get the same behaviour.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地任务信息表，统一管理任务状态信息
 * */
public class TaskMap extends ConcurrentHashMap {

    public TaskMap() {
        super();
    }

    /**
     * 获取任务，不存在时按已安装游戏信息生成一个新任务（不放入表中）
     * @param key “pkgName#versionCode”字符串的作为key
     * @return 获取下载信息{@link DownloadInfo}
     */
    public DownloadInfo getTask(Object key) {
        // super.get avoids recursion, since get is overridden to call this method.
        DownloadInfo task = (DownloadInfo) super.get(key);
        if (task == null) {
            task = new DownloadInfo();
            task.setStatusCode(0);
            String[] infoArray = ((String) key).split("#");

            task.setDownloadedSize(0);
            task.setTotalSize(1);

            String name = "";
            String version = "";
            // Key "com.a#12" gives name "com.a" and version "12"; a key without '#' leaves both
            // empty.
            if (infoArray.length > 1) {
                name = infoArray[0];
                version = infoArray[1];
            }

            if (CacheCleaner.getGameMap().containsKey(name)) {
                int num = NetworkUtil.parseInt(((Game) CacheCleaner
                        .getGameMap().get(name)).getVersionCode());
                int taskNum = NetworkUtil.parseInt(version);
                // With installed "10" and key version "12", 10 < 12 gives the update state;
                // installed "12" or "15" gives installed.
                if (num < taskNum) {
                    task.setStatusCode(DownloadInfo.STATUS_DIFFVERSION);

                } else {
                    task.setStatusCode(DownloadInfo.STATUS_INSTALLED);
                }
            } else {
                // 未安装
                task.setStatusCode(0);
            }

            task.setPackageName(name);
        }

        // Applied on every read, stored tasks included, and it changes the stored object itself.
        if (task.getPercent() > 100) {
            task.setPercent(0);
        }

        return task;
    }

    /**
     * 为key重新创建初始状态的下载任务，放入表中并通知监听者
     * @param key “pkgName#versionCode”字符串的作为key
     * @return 获取下载信息{@link DownloadInfo}
     */
    public DownloadInfo createTask(Object key) {
        // The key must contain '#'; otherwise reading the version part throws
        // ArrayIndexOutOfBoundsException.
        String[] infoArray = ((String) key).split("#");
        String name = infoArray[0];
        String version = infoArray[1];

        // The cached Game for this pair is dropped before the task is rebuilt.
        GameManager.removeGame(name, version);

        DownloadInfo task = new DownloadInfo();

        task.setPackageName(name);

        if (CacheCleaner.getGameMap().containsKey(name)) {
            // Unlike getTask, this uses Integer.valueOf, which throws NumberFormatException for a
            // non-numeric installed version.
            int installedVersion = Integer.valueOf(((Game) CacheCleaner
                    .getGameMap().get(name)).getVersionCode()).intValue();
            int taskVersion = NetworkUtil.parseInt(version);
            if (installedVersion < taskVersion) {
                task.setStatusCode(DownloadInfo.STATUS_DIFFVERSION);

            } else {
                task.setStatusCode(DownloadInfo.STATUS_INSTALLED);
            }
        } else {
            // 未安装
            task.setStatusCode(0);
        }

        task.setVersion(version);
        task.setProgress("0%");
        task.setPercent(0);
        task.setDownloadedSize(0);
        task.setTotalSize(1);

        // The observer is notified here and again inside putTask below, so it sees the reset task
        // twice.
        TaskObservable taskObservable = GameManager.taskObservables.get(key);
        if (taskObservable != null) {
            // 如果有监听状态，通知刷新
            taskObservable.setDownloadInfo(task);
        }
        putTask((String) key, task);

        return task;
    }

    /**
     * 按包名和版本号获取任务
     * @param pkgName “pkgName#versionCode”字符串部分
     * @param version “pkgName#versionCode”字符串部分
     * @return 获取下载信息{@link DownloadInfo}
     */
    public DownloadInfo getTaskByPackage(String pkgName, String version) {
        // Same as getTask on the built key, so the result is never null.
        return getTask(GameManager.buildKey(pkgName, version));
    }

    /**
     * 放入任务，有监听者时通知刷新
     * @param key “pkgName#versionCode”字符串的作为key
     * @param value 下载信息{@link DownloadInfo}
     * @return 获取下载信息{@link DownloadInfo}
     */
    public DownloadInfo putTask(String key, DownloadInfo value) {
        // Observers are notified before the map changes, so one that reads the map during
        // notification still gets the old value.
        TaskObservable taskObservable = GameManager.taskObservables.get(key);
        if (taskObservable != null) {
            // 如果有监听状态，通知刷新
            taskObservable.setDownloadInfo(value);
        }            
        // Returns the previous value or null; ConcurrentHashMap rejects null keys and values with
        // NullPointerException.
        return (DownloadInfo) super.put(key, value);
    }

    /**
     * 同{@link #getTask(Object)}
     * @param key “pkgName#versionCode”字符串的作为key
     * @return 获取下载信息{@link DownloadInfo}
     */
    @Override
    public DownloadInfo get(Object key) {
        return getTask(key);
    }

    /**
     * 同{@link #putTask(String, DownloadInfo)}
     * @param key “pkgName#versionCode”字符串的作为key
     * @param value 下载信息{@link DownloadInfo}
     * @return 返回原来的值
     */
    @Override
    public Object put(Object key, Object value) {
        // A non-String key or a non-DownloadInfo value fails the cast with ClassCastException.
        return putTask((String) key, (DownloadInfo) value);
    }

/**
 * 不真正删除，而是把任务重置为初始状态，见{@link #createTask(Object)}
 * @param key “pkgName#versionCode”字符串的作为key
 * @return 重置后的下载信息{@link DownloadInfo}
 */
    @Override
    public Object remove(Object key) {
        return createTask(key);
    }

}
