/*
 * Abstract entry point for download tasks. getInstance returns the DownloadManagerImpl held by
 * DownloadManagerHolder, and callers then add, pause or resume a task per game.
 */
package com.evrovan.gamemall.dataprovider.download;

import com.evrovan.gamemall.dataprovider.entity.Game;

public abstract class DownloadManager
{
    public static String EXTRA_ACTION = "action";
    public static String EXTRA_DATA = "data";
    public static String EXTRA_CLICK = "click";
    public static String ACTION_START = "com.evrovan.gmall.download.START";
    public static final String[] BINARY_FLAGS = new String[]{"0", "1"};

    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    DownloadManager()
    {
    }

    /**
     * Get single instance of the DownloadManager.
     */
    public static DownloadManager getInstance()
    {
        return DownloadManagerHolder.INSTANCE;
    }
    
    public abstract void refresh();

    public abstract String addTask(Game game);

    public abstract boolean pauseTask(Game game);
    
    public abstract boolean resumeTask(Game game);
}
