package com.evrovan.gamemall.dataprovider.download;

import android.util.Log;

/**
 * Both flags are read once at class load, so changing the log property needs a process restart to
 * take effect.
 */
class DownloadLogFlags
{
    /** Enable separate lightweight logging just for downloads */
    public static final boolean LOGGABLE = Log.isLoggable("DownloadManager", Log.VERBOSE);

    /** Enable verbose logging - use with "setprop log.tag.DownloadManager VERBOSE" */
    public static final boolean DEBUG = LOGGABLE;
}
