/*
 * Receives the subjects result for DataLoader: on success it stores the list in owner.subjects and
 * continues the chain with loadRecommends; on failure it posts the error notification through
 * owner.notifyError, logs the message and stops the chain.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.util.Log;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

class SubjectsCallback implements RequestCallback {
    final DataLoader owner;

    SubjectsCallback(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int resultCode, String message, Object result) {
        owner.subjects = (List) result;
        Log.i("PreLoadCache", "subject complete");
        owner.loadRecommends();
    }

    @Override
    public void onFailure(int resultCode, String message, Object result) {
        this.owner.notifyError();
        AppLog.error("PreLoadCache", " subject error " + message);
    }
}
