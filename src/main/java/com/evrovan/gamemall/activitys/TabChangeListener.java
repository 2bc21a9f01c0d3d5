/*
 * Keeps one fragment per TabHost tab inside a container view. addTab records each tab's fragment
 * class and arguments by tag and hides any fragment already restored under that tag. onTabChanged
 * swaps the bottom-bar icons for tags tab0 to tab2, hides the previous fragment, and shows the new
 * one or creates it on first use, all in one transaction. Fragments are hidden, not removed, so
 * they keep their state across switches.
 */
package com.evrovan.gamemall.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.evrovan.gamemall.R;

import java.util.HashMap;

class TabChangeListener implements TabHost.OnTabChangeListener {
    /**
     * Tab records by tag; addTab fills it and onTabChanged reads it.
     */
    private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    /**
     * The tab whose fragment is showing; null before the first change.
     */
    TabInfo currentTab;
    /**
     * Registering here means every later tab switch on this host reaches onTabChanged.
     */
    public TabChangeListener(FragmentActivity act, TabHost tabHost, int containerId) {
        this.activity = act;
        this.tabHost = tabHost;
        this.containerId = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory(activity));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.hide(info.fragment);
            // commitAllowingStateLoss lets the hide go through even after state has been saved,
            // but the hide can then be lost on restore.
            ft.commitAllowingStateLoss();
        }

        // The tag is stored before tabHost.addTab, so the map already holds it if adding the tab
        // fires a tab change.
        tabs.put(tag, info);
        tabHost.addTab(tabSpec);
    }
    
    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        
        // The icon in the newly current tab view, which gets the selected image below.
        ImageView img  =(ImageView)tabHost.getCurrentTabView().findViewById(R.id.tab_img);
        // Each tag branch sets the other two tabs' icons to unselected and the current one to
        // selected; tags other than tab0 to tab2 change no icons.
        if("tab0".equals(newTab.tag)){
        	View oldtab1=tabHost.getTabWidget().getChildAt(1);
        	
        	// getChildAt gives null for a missing index, so a bar with fewer tabs skips that
        	// reset.
        	if(oldtab1!=null){
	        	ImageView img1  =(ImageView)oldtab1.findViewById(R.id.tab_img);   	
	        	img1.setBackgroundResource(R.drawable.bottombar_icon_2_d);
        	}
        	View oldtab2=tabHost.getTabWidget().getChildAt(2);
        	if(oldtab2!=null){
	        	ImageView img2  =(ImageView)oldtab2.findViewById(R.id.tab_img);   	
	        	img2.setBackgroundResource(R.drawable.bottombar_icon_3_d);
        	}
        	img.setBackgroundResource(R.drawable.bottombar_icon_1_s);
        }
        if("tab1".equals(newTab.tag)){
        	View oldtab1=tabHost.getTabWidget().getChildAt(0);
        	if(oldtab1!=null){
	        	ImageView img1  =(ImageView)oldtab1.findViewById(R.id.tab_img);   	
	        	img1.setBackgroundResource(R.drawable.bottombar_icon_1_d);
        	}
        	View oldtab2=tabHost.getTabWidget().getChildAt(2);
        	if(oldtab2!=null){
	        	ImageView img2  =(ImageView)oldtab2.findViewById(R.id.tab_img);   	
	        	img2.setBackgroundResource(R.drawable.bottombar_icon_3_d);
        	}
        	img.setBackgroundResource(R.drawable.bottombar_icon_2_s);
        }
        if("tab2".equals(newTab.tag)){
        	View oldtab1=tabHost.getTabWidget().getChildAt(0);
        	if(oldtab1!=null){
	        	ImageView img1  =(ImageView)oldtab1.findViewById(R.id.tab_img);   	
	        	img1.setBackgroundResource(R.drawable.bottombar_icon_1_d);
        	}
        	View oldtab2=tabHost.getTabWidget().getChildAt(1);
        	if(oldtab2!=null){
	        	ImageView img2  =(ImageView)oldtab2.findViewById(R.id.tab_img);   	
	        	img2.setBackgroundResource(R.drawable.bottombar_icon_2_d);
        	}
        	img.setBackgroundResource(R.drawable.bottombar_icon_3_s);
        }
        // Reselecting the tab that is already showing skips the transaction.
        if (currentTab != newTab) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (currentTab != null) {
            	if(currentTab.fragment != null) {
                    ft.hide(currentTab.fragment);
            	}
                
            }
            if (newTab != null) {
                // On the first visit the fragment is built from its class name and args and added
                // under the tab's tag, the same tag addTab looks up after a restore.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(activity,
                            newTab.clazz.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    // Later visits only show the hidden fragment, which keeps its view and state.
                    ft.show(newTab.fragment);
                }
            }
            currentTab = newTab;
            ft.commitAllowingStateLoss();
            // Runs the committed transaction at once, so the new fragment is attached when this
            // method returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
