/*
 * Receives the outcome of a page-view report sent by ReportService. On success and on failure
 * alike, it releases the shared request queue through the service's application context; the two
 * paths differ only in what they log.
 */
package com.evrovan.gamemall.services;

import android.util.Log;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.RequestQueueHolder;

class ReportCallback implements RequestCallback {
    final ReportService service;
    ReportCallback(ReportService service) {
        this.service = service;
    }
    @Override
    public void onSuccess(int status, String msg, Object obj) {
        Log.i(ReportService.logTag, "Stop service");
        RequestQueueHolder.release(service.getApplicationContext());
    }

    @Override
    public void onFailure(int code, String msg, Object obj) {
        Log.i(ReportService.logTag, "onFailure msg:" + msg);
        RequestQueueHolder.release(service.getApplicationContext());
    }
}
