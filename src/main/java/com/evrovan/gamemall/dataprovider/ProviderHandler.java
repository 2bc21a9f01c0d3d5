/*
 * Routes messages on a ProviderThread's looper: the first MSG_INIT calls onInit and clears
 * firstRun, and every other message, including later MSG_INIT ones, goes to handleTask.
 */
package com.evrovan.gamemall.dataprovider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProviderHandler extends Handler {
    static final int MSG_INIT = 0;
    final ProviderThread provider;
    
    ProviderHandler(ProviderThread provider, Looper looper) {
        // 把消息处理的线程与上下文绑定
        super(looper);
        this.provider = provider;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_INIT: {
            // firstRun is cleared only after onInit returns, so if onInit throws the flag stays
            // set.
            if (provider.firstRun) {
                provider.onInit();
                provider.firstRun = false;
            } else {
                provider.handleTask(msg);
            }
            break;
        }
        default: {
            provider.handleTask(msg);
        }
        }
    }
}
