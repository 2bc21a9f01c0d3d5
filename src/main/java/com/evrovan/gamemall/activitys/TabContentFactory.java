package com.evrovan.gamemall.activitys;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty 0x0 view; the tab's real content is the fragment that
 * TabChangeListener shows in the container.
 */
class TabContentFactory implements TabHost.TabContentFactory {
    /**
     * Only used as the Context for the placeholder views.
     */
    private final FragmentActivity activity;

    TabContentFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        // Each tag gets its own new empty View.
        return new View(activity);
    }
}
