/*
 * Runs game actions on the looper it is given. Each message carries a Game in obj and an action
 * code in what, and the code picks the method of the owning DownloadActionThread to call.
 */
package com.evrovan.gamemall.activity.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.gamemall.dataprovider.entity.Game;

class ActionHandler extends Handler {
    final DownloadActionThread thread;
    ActionHandler(DownloadActionThread actionThread, Looper looper){
        super(looper);
        this.thread = actionThread;
    }

    @Override
	public void handleMessage(final Message msg){
        Game game = (Game)msg.obj;
        // Messages without a Game are dropped before the switch, so every action method gets a
        // non-null game.
        if (null == game) {
            return;
        }
        switch (msg.what) {
            // Code 1 adds the game to the installed-app manager's list before starting the
            // download. Codes outside 1 to 6 reach the empty default and do nothing.
            case 1 :
                thread.appStore.addGameToList(game);
                thread.startDownload(game);
                break;
            case 2:
                thread.pauseDownload(game);
                break;
            case 3:
                thread.resumeDownload(game);
                break;

            case 4:
                thread.installGame(game);
                break;
            case 5:
                thread.launchGame(game);
                break;
            case 6:
                thread.startUpdate(game);
                break;
            default:
        }
    }
}
