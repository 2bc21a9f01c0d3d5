/*
 * Background handler thread that runs game download, update, pause, resume, install and launch
 * actions one at a time. Callers get the single instance through getInstance and call post, which
 * wraps an action code and a Game in a Message. The ActionHandler bound to this thread's looper
 * then calls back into the package-private action methods. Those methods delegate to
 * DownloadManager or DataService.
 */
package com.evrovan.gamemall.activity.views;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.DataService;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

public class DownloadActionThread extends HandlerThread {

    private DownloadManager downloadManager;
    private ConfigManager mainHandler;
    InstalledAppManager appStore ;
    private DataService dataService;
    private Handler handler;

    DownloadActionThread() {
        super("ActionHandler");
        mainHandler = ConfigManager.getInstance();
        downloadManager = DownloadManager.getInstance();
        appStore = InstalledAppManager.getInstance();
        dataService = DataService.getInstance();
        // start must come before getLooper, because the looper only exists once the thread runs.
        // getLooper waits for it, so the handler is bound to this thread and not to the caller's.
        start();
        this.handler = new ActionHandler(this, getLooper());
    }

    /**
     * The thread is created and started by the holder class's static initializer, so this happens
     * on the first call here.
     */
    public static DownloadActionThread getInstance(){
        return DownloadActionThreadHolder.instance;
    }

    void startDownload(Game game) {
        // updateFlag is set to 0 here and 1 in startUpdate before the same addTask call. It is
        // the only difference between a new download and an update.
        game.updateFlag = 0;
        downloadManager.addTask(game);
        if (game != null && game.gid != null)
        new PageViewTransaction(null, GameApplication.appContext, "xiazai", "xz_down_" + game.gid).fetch();
    }

    /**
     * Same as startDownload, but it marks the task as an update and sends no page-view event.
     */
    void startUpdate(Game game) {
        game.updateFlag = 1;
        downloadManager.addTask(game);
    }

    void pauseDownload(Game game) {
        downloadManager.pauseTask(game);
    }

    void resumeDownload(Game game) {
        downloadManager.resumeTask(game);
    }

    void installGame(Game game) {
        dataService.installGame(game);
    }

    void launchGame(Game game) {
        dataService.launchOrDownload(game);
    }


    /**
     * 发送一个消息
     *
     * @param action
     * @param game
     */
    public void post(int action, Game game) {
        // Sending is asynchronous: the action runs later on this thread, and ActionHandler acts
        // only on codes 1 to 6.
        Message msg = new Message();
        msg.what = action;
        msg.obj = game;
        handler.sendMessage(msg);
    }

    @Override
    public boolean quit() {
        this.downloadManager = null;
        appStore = null;
        return super.quit();
    }

}
