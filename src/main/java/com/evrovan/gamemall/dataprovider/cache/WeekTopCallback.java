/*
 * Receives the week-top result for DataLoader: on success it stores the list in owner.weekTop and
 * continues the chain with loadSubjects; on failure it posts the error notification through
 * owner.notifyError, logs the message and stops the chain.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.util.Log;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

class WeekTopCallback implements RequestCallback {
    final DataLoader owner;

    WeekTopCallback(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int resultCode, String message, Object result) {
        owner.weekTop = (List) result;
        Log.i("PreLoadCache", "weektop complete");
        owner.loadSubjects();
    }

    @Override
    public void onFailure(int resultCode, String message, Object result) {
        this.owner.notifyError();
        AppLog.error("PreLoadCache", " weektop error " + message);
    }
}
