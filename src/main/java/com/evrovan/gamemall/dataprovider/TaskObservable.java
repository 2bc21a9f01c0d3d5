/*
 * Observable wrapper for one task key's DownloadInfo. Creating one registers its key under the
 * package name in GameManager.packageTaskKeys, which AppStateHandler uses to update every row of a
 * package. setDownloadInfo stores the new state and notifies observers with it as the argument;
 * TaskMap.putTask triggers it on each put.
 */
package com.evrovan.gamemall.dataprovider;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Observable;

/**
 * 下载状态的可观察对象
 * 
 * 每个实例创建时都会把任务key登记到{@link GameManager#packageTaskKeys}中。
 * 
 * */
public class TaskObservable extends Observable implements Serializable {
    /**
     * 任务key
     */
    private String taskKey;

    /**
     * 状态数据信息
     */
    private DownloadInfo state;

    /**
     * 设置状态,设置完成后通知监听者，数据变化
     * 
     * @param state
     */
    public void setDownloadInfo(DownloadInfo state) {
        this.state = state;
        // setChanged is required, or notifyObservers skips the observers.
        this.setChanged();
        this.notifyObservers(state);
    }

    public TaskObservable(String taskKey) {
        // Keys are "pkg#version". Null, empty and a bare "#" key are not recorded in packageTaskKeys.
        if (taskKey != null && !"".equals(taskKey) && !"#".equals(taskKey)) {
            // "com.a#12" gives package "com.a"; a key without '#' registers under the whole key.
            String[] strs = taskKey.split("#");
            if (strs != null && strs.length >= 0) {
                String pkgName = strs[0];
                HashSet keySets;
                if (GameManager.packageTaskKeys.containsKey(pkgName)) {
                    keySets = GameManager.packageTaskKeys.get(pkgName);
                    keySets.add(taskKey);
                } else {
                    keySets = new HashSet();
                    keySets.add(taskKey);
                }
                // The set is put back in both branches, so a newly created set gets stored as
                // well.
                GameManager.packageTaskKeys.put(pkgName, keySets);
            }
        }
        this.taskKey = taskKey;
    }

}
