/*
 * Runs each queued intent on the IntentService worker thread. It reads the "stayTime" extra and,
 * when that extra is present, sends it as a "stay_time" page-view transaction whose ReportCallback
 * releases the request queue afterwards.
 */
package com.evrovan.gamemall.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

public class ReportService extends IntentService {
    static final String logTag = ReportService.class.getSimpleName();

    public ReportService() {
        super("ReportService");
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(logTag, "onStartCommand");
        String str = null;
        if(intent != null) {
            str = intent.getStringExtra("stayTime");
        }
        // A null intent or a missing extra sends nothing, so this method never touches the request
        // queue.
        if(str != null) {
            Log.i(logTag, "report:" + str + " \n size:" + str.length());
            new PageViewTransaction(new ReportCallback(this), this, "stay_time", str).fetch();
        }
    }
}
