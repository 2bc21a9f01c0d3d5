/*
 * Receives the result of the banner request made by DataLoader.loadBanners. On success it stores
 * the list in owner.banners and continues the preload chain with loadWeekTop; on failure it posts
 * the error notification through owner.notifyError and logs the message, which stops the chain at
 * this step.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.util.Log;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

class BannersCallback implements RequestCallback {
    final DataLoader owner;

    BannersCallback(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int resultCode, String message, Object result) {
        owner.banners = (List) result;
        Log.i("PreLoadCache", "banners complete");
        owner.loadWeekTop();
    }

    @Override
    public void onFailure(int resultCode, String message, Object result) {
        this.owner.notifyError();
        AppLog.error("PreLoadCache", " banners error " + message);
    }
}
