/*
 * Receives the feedback record request. Any non-null payload is cast to a List, which the activity
 * shows along with its size as the record count. Null data and failures leave the screen
 * unchanged.
 */
package com.evrovan.gamemall.activitys;

import java.util.List;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class FeedBackRecordDataCallback implements RequestCallback {

    final SogouFeedBackRecordActivity activity;

    FeedBackRecordDataCallback(SogouFeedBackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int flag, String msg, Object data) {
        if (data != null) {
            List records = (List) data;
            activity.showRecords(records);
            activity.showFeedbackCount(records.size());
        }
    }

    @Override
    public void onFailure(int flag, String msg, Object data) {

    }
}
