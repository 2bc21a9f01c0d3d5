/*
 * Holds one shared Handler bound to the main looper, created in the static initializer, so any
 * thread can post Runnables that run on the UI thread.
 */
package com.evrovan.gamemall.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper.
 */
public class ConfigManager extends Handler {

    private static ConfigManager instance = null;

    public ConfigManager(Looper mainLooper) {
        super(mainLooper);
    }

    static {
        instance = new ConfigManager(Looper.getMainLooper());
    }

    public static ConfigManager getInstance() {
        return instance;
    }

}
