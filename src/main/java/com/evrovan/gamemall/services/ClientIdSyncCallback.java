package com.evrovan.gamemall.services;

import android.util.Log;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Logs the result of sending the push client id to the store server.
 */
class ClientIdSyncCallback implements RequestCallback {
    @Override
    public void onSuccess(int code, String message, Object data) {
        Log.i(ClientIdReceiver.logTag, "clientid synced");
    }

    @Override
    public void onFailure(int errorCode, String errMsg, Object data) {
        Log.i(ClientIdReceiver.logTag, "clientid sync failed: " + errorCode + " " + errMsg);
    }
}
