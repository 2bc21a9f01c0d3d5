/*
 * Receives recommended game groups for the gift detail page. It shows the recommendation area only
 * if at least one group came back, binds the groups to the recommend list, and fits the list's
 * height to its items.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.activity.view.adpater.GiftsListAdapter;
import com.evrovan.gamemall.common.ListViewHeightUtil;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class GiftDataCallback implements RequestCallback {

    final MyGiftDetailActivity activity;

    GiftDataCallback(MyGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int flag, String msg, Object data) {
        activity.gameGroups = (GameGroups) data;
        activity.groups = activity.gameGroups.getGroups();
        // A null group list and an empty one both hide the area, yet the adapter below is still
        // built with that value.
        if (activity.groups != null && activity.groups.size() > 0) {
            activity.setRecommendVisible(true);
        } else {
            activity.setRecommendVisible(false);
        }
        activity.recommendListView.setAdapter(new GiftsListAdapter(activity, activity.groups));
        // The height is computed after the adapter is set, because it is measured from the
        // adapter's items.
        ListViewHeightUtil.setListViewHeightBasedOnChildren(activity.recommendListView);
    }

    @Override
    public void onFailure(int flag, String msg, Object data) {
        activity.setRecommendVisible(false);
    }
}
