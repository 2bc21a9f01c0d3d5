package com.evrovan.gamemall.dataprovider.download;

import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer of TaskObservable: each time the download table changes it receives the games of all
 * rows (DownloadHelpers.loadAllGames) and carries each row's state, progress and file path into
 * GameManager.taskMap, whose putTask notifies the buttons bound to that game.
 */
class TaskRegistry implements Observer {

    /**
     * One shared observer instance.
     */
    private static final TaskRegistry instance = new TaskRegistry();

    static TaskRegistry getInstance() {
        return instance;
    }

    public void update(Observable observable, Object data) {
        // data must be the List of Game from loadAllGames.
        for (Iterator i = ((List) data).iterator(); i.hasNext();) {
            Game game = (Game) i.next();
            String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
            DownloadInfo info = GameManager.taskMap.getTask(key);
            // loadAllGames keeps the button state in downloadState and the APK path in filePath.
            info.setStatus(game.downloadState);
            info.setPercent(game.progress);
            // Progress as text: 42 gives "42%".
            info.setProgress(game.progress + "%");
            info.setFilePath(game.filePath);
            info.setPackageName(game.getPackageName());
            // Put back only after every field is set, so the notified buttons see the complete
            // info.
            GameManager.taskMap.putTask(key, info);
        }
    }
}
