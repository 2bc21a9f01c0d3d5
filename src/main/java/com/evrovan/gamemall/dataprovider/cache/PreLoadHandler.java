/*
 * Runs DataLoader's preload on the loader's own looper thread.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class PreLoadHandler extends Handler {
    final DataLoader owner;

    PreLoadHandler(DataLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 reads the installed apps first, so RecommendsCallback can later filter
            // against them, and then starts the chain with loadBanners; any other message is
            // ignored.
            case 1:
                owner.loadLocalApps();
                Log.i("PreLoadCache", "Local app complete");
                owner.loadBanners();
                break;
        }
    }
}
