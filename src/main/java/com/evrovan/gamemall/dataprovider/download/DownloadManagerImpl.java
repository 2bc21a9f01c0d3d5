/*
 * Sends each task action through DownloadHelpers, then writes a status, package name and, for new
 * tasks, position into the game's DownloadInfo in GameManager.taskMap, keyed by package name and
 * version code. The constructor registers a TaskChangeObserver on the content URI. On every change
 * the observer reloads all games and pushes the list through TaskObservable to TaskRegistry.
 * addTask and deleteTask are synchronized on the instance; pauseTask and resumeTask are not.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;

/**
 * Download manager backed by the download content provider; task actions are forwarded to the
 * provider and the cached download state of each game is kept in sync.
 */
class DownloadManagerImpl extends DownloadManager
{
    Context context;
    TaskObservable taskObservable;
    private TaskRegistry taskRegistry;
    /**
     * This field is static, but each construction reassigns it.
     */
    private static SharedPreferences preferences = null;

    /**
     * Created during field initialization, so it exists before the constructor body registers it.
     */
    private ContentObserver contentObserver = new TaskChangeObserver(this);

    public DownloadManagerImpl()
    {
        taskObservable = new TaskObservable();

        // GameApplication.appContext must be set before this constructor runs; if it is null,
        // getSharedPreferences below throws a NullPointerException.
        context = GameApplication.appContext;
        taskRegistry = TaskRegistry.getInstance();
        // TaskRegistry receives every game list that TaskChangeObserver publishes.
        taskObservable.addObserver(taskRegistry);

        preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);

        // With notifyForDescendants set to true, changes to any URI under contentUri also reach
        // the observer.
        context.getContentResolver().registerContentObserver(DownloadHelpers.contentUri, true, contentObserver);
    }

    @Override
    public synchronized String addTask(Game game)
    {
    	
        String taskId = null;
        
        AppLog.info("DownloadManager", "DownloadManager addDownloadTask" + game);

        if (DownloadHelpers.isGameValid(game))
        {
            AppLog.debug("DownloadManager", "addTask:" + game.getPackageName() + ":" + game.getVersionCode() + " address:"
                    + game.getDownloadUrl());
            
            // A null, empty or whitespace-only URL is rejected, and taskId stays null.
            if (game.getDownloadUrl() != null && !"".equals(game.getDownloadUrl().trim()))
            {
                // A game that already has a download is passed to deleteTask before the new
                // enqueue.
                if (DownloadHelpers.hasDownload(context, game))
                {
                	AppLog.info("DownloadManager", "download item has in the list");

                    deleteTask(game);
                }
                taskId = DownloadHelpers.enqueueDownload(context, game);
                
                String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
                // taskMap must already hold an entry for this key; a missing entry gives null and
                // a NullPointerException at setStatus.
                DownloadInfo info = GameManager.taskMap.get(key);
                // Status 2 is set when offline and 1 otherwise; pauseTask sets 2 and resumeTask
                // sets 2 or 3.
                if(!NetworkUtil.isNetworkConnected(context)){
    				info.setStatus(2);
    			}else{
    				info.setStatus(1);
    			}
                info.setPackageName(game.getPackageName());
    			info.setPosition(String.valueOf(game.getPosition()));
    			GameManager.taskMap.put(key, info);

            }
            else
            {
            	AppLog.info("DownloadManager", "Invalid download address");
            }
        }
        return taskId;
    }
    
    public void refresh(){
    	DownloadHelpers.removeMissingFiles(context);
    }
    
    public boolean pauseTask(Game game){
    	if (DownloadHelpers.isGameValid(game))
        {
            AppLog.debug("DownloadManager", "pauseTask:" + game.getPackageName() + ":" + game.getVersionCode());
            // Action code 1 is sent for a pause; resumeTask sends 2 and deleteTask sends 0.
            DownloadHelpers.performAction(context, game, 1);

            String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
            DownloadInfo info = GameManager.taskMap.get(key);
            // The cached status becomes 2 whatever the network state, and the method returns true
            // whenever the game is valid.
            info.setStatus(2);
            GameManager.taskMap.put(key, info);
            return true;
        }    	
    	return false;
    }
    
    public boolean resumeTask(Game game){
    	 boolean result = false;
         
    	 if (DownloadHelpers.isGameValid(game))
         {
             AppLog.debug("DownloadManager", "resumeTask:" + game.getPackageName() + ":" + game.getVersionCode());
             DownloadHelpers.performAction(context, game, 2);
             
             String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
             DownloadInfo info = GameManager.taskMap.get(key);
             // Offline gives status 2, the same as after a pause; online gives 3.
             if(!NetworkUtil.isNetworkConnected(context)){
     				info.setStatus(2);
     			}else{
     				info.setStatus(3);
     			}
             info.setPackageName(game.getPackageName());
     		GameManager.taskMap.put(key, info);
         }
         return result;
    }

    public synchronized boolean deleteTask(Game game)
    {
    	boolean result = false;
        if (DownloadHelpers.isGameValid(game))
        {
            AppLog.debug("DownloadManager", "deleteTask:" + game.getPackageName() + ":" + game.getVersionCode());
            // Returns true as soon as the action is sent, without checking what it did.
            DownloadHelpers.performAction(context, game, 0);
            result = true;
        }

        return result;
    }

}
