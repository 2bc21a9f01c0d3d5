/*
 * Runs a topic cell's click: takes the Topic from the view's tag, opens its game list, then sends
 * a "zt_uv_" stat keyed by the topic's 1-based index.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.view.View;

import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class TopicClickRunnable implements Runnable {
    private final View view;
    final TopicAdapter adapter;

    TopicClickRunnable(TopicAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        // The tag is read at run time, so it gives whatever topic the view holds at that moment;
        // index 3 gives "zt_uv_3".
        Topic topic = (Topic) view.getTag();
        AppLog.debug(TopicAdapter.LOG_TAG, "go GameDetailActivity:" + topic);
        GameListActivity.startBySpecial(adapter.context, topic);
        new PageViewTransaction(null,
                adapter.context,
                "zhuanti",
                "zt_uv_" + topic.index).send(0);
    }
}
