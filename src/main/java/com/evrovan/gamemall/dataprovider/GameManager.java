/*
 * Holds shared game-task state: taskMap, taskObservables, packageTaskKeys and gameCache are static
 * and shared by all callers, while the three settings flags belong to the single instance from
 * getInstance. taskMap, taskObservables and gameCache are keyed by buildKey's
 * "pkgName#versionCode" string; packageTaskKeys is keyed by package name alone. The instance keeps
 * the AppStateThread obtained at construction, and quit returns that thread's own quit result.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 * 游戏任务管理：下载/安装状态表、状态监听表、游戏缓存和三个设置项。
 * 
 * 任务key统一为 “pkgName#versionCode”，见{@link #buildKey(Object, Object)}。
 * 创建时启动{@link AppStateThread}（扫描已安装应用并监听安装/卸载），{@link #quit()}时停止。
 * </pre>
 */
public class GameManager {

    /**
     * 任务状态表，key → {@link DownloadInfo}
     */
    public static TaskMap taskMap = new TaskMap();

    /**
     * 状态监听表，key → {@link TaskObservable}
     */
    public static Map<String, TaskObservable> taskObservables = new ConcurrentHashMap<String, TaskObservable>();

    /**
     * 包名 → 该包所有被监听的任务key（由{@link TaskObservable}登记）
     */
    public static Map<String, HashSet<String>> packageTaskKeys = new ConcurrentHashMap<String, HashSet<String>>();

    /**
     * 游戏缓存，key → {@link Game}
     */
    private static Map<String, Game> gameCache = new ConcurrentHashMap<String, Game>();

    /**
     * 非Wi-Fi下载提醒（configData 的 wifiAlert，默认开启）
     */
    public boolean wifiAlert = true;

    /**
     * 自动安装（configData 的 autoInstall，默认关闭）
     */
    public boolean autoInstall = false;

    /**
     * 安装后自动删除安装包（configData 的 autoDelet，默认开启）
     */
    public boolean autoDelete = true;

    /**
     * 安装/卸载监听线程
     */
    private AppStateThread appStateThread;

    GameManager() {
        // AppStateThread is itself a singleton; the manager only keeps a reference so quit can
        // reach it.
        appStateThread = AppStateThread.getInstance();
    }

    public static GameManager getInstance() {
        return TaskManagerHolder.manager;
    }

    /**
     * @return “pkgName#versionCode”
     */
    public static String buildKey(Object pkgName, Object versionCode) {
        // Example: buildKey("com.example.game", 12) gives "com.example.game#12"; a null part
        // appears as "null" in the key.
        return pkgName + "#" + versionCode;
    }

    /**
     * 取缓存的游戏，没有时新建一个只含包名和版本号的游戏并缓存
     */
    public static Game getOrCreateGame(String pkgName, String versionCode) {
        String key = buildKey(pkgName, versionCode);
        Game game = gameCache.get(key);
        // A miss stores the new Game, so later calls with the same pair get that same object.
        if (game == null) {
            game = new Game(pkgName, versionCode);
            gameCache.put(key, game);
        }
        return game;
    }

    public static void removeGame(String pkgName, String versionCode) {
        gameCache.remove(buildKey(pkgName, versionCode));
    }

    /**
     * 更新游戏的任务状态，有监听者时通知刷新
     */
    public void updateTaskStatus(Game game, int status) {
        String key = buildKey(game.getPackageName(), game.getVersionCode());
        // The task must already exist under this key, since getTask's result is used without a
        // null check; it is then stored back under the same key.
        DownloadInfo task = taskMap.getTask(key);
        task.setStatus(status);
        taskMap.putTask(key, task);
    }

    public boolean quit() {
        return appStateThread.quit();
    }
}
