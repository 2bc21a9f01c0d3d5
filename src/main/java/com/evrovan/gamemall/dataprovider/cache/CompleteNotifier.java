/*
 * Runnable posted through ConfigManager when every preload step has finished; it calls onComplete
 * on DataLoader's current listener, if one is set, and logs the end.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.util.Log;

class CompleteNotifier implements Runnable {
    final DataLoader owner;

    CompleteNotifier(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
        Log.i("PreLoadCache", "request end complete");
    }
}
