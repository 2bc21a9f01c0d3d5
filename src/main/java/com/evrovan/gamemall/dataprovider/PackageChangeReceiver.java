/*
 * Forwards each non-null install or uninstall broadcast to AppStateThread, which queues it, so the
 * work runs on that thread's looper.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    final AppStateThread owner;

    PackageChangeReceiver(AppStateThread appStateThread) {
        this.owner = appStateThread;
    }

    /**
     * <pre>
     * 将安装/卸载广播转给线程处理
     * </pre>
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // dispatchIntent only posts a message, so onReceive returns at once.
            owner.dispatchIntent(intent);
        }
    }
}
