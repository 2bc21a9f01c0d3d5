package com.evrovan.gamemall.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.gamemall.dataprovider.request2.ClientIdSyncRequest;

/**
 * Receives the push bind result (action bind.RECEIVE, extra "clientid") and sends the client id
 * to the store server (push/clientid.do).
 */
public class ClientIdReceiver extends BroadcastReceiver {
    static final String logTag = ClientIdReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String clientId = intent.getStringExtra("clientid");
        // The log line is written even when the id is missing, so the msg extra of a failed bind
        // is still recorded.
        Log.i(logTag, "bind result clientid:" + clientId + " msg:" + intent.getStringExtra("msg"));
        // No id, nothing sent.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // The request may outlive this onReceive call, so it gets the application context rather
        // than the receiver's.
        new ClientIdSyncRequest(context.getApplicationContext(), new ClientIdSyncCallback(), clientId).fetchNoCache();
    }
}
