/*
 * Pages a fixed list of guide views in a ViewPager through the View-based PagerAdapter callbacks.
 * Each page's view is itself the page key, added to the pager on instantiate and removed on
 * destroy. Only the last page gets a start button listener, a SplashGuideClickListener given this
 * adapter. The static saveFirstInFlag clears the first-run flag, and enterMainActivity moves on to
 * the main screen.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.MainActivity;

import java.util.List;

/**
 * 欢迎界面启动界面adapter
 */
public class SplashGuideAdapter extends PagerAdapter {

    private List guidePages;
    private Activity activity;

    public SplashGuideAdapter(List guidePages, Activity activity){
        this.guidePages = guidePages;
        this.activity = activity;
    }

    public static void saveFirstInFlag(){
        // Writes isFirstIn as false to the private "first_pref" preferences; commit writes
        // synchronously on the calling thread.
        SharedPreferences preferences = GameApplication.appContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn",false);
        editor.commit();
    }

    public void enterMainActivity(){
        Intent intent = new Intent(activity,MainActivity.class);
        activity.startActivity(intent);
        // Finishing the guide activity drops it from the back stack, so Back from the main screen
        // does not return here.
        activity.finish();
    }

    public void destroyItem(View view,int i,Object o){
        ((ViewPager)view).removeView((View)guidePages.get(i));
    }

    public void finishUpdate(View view){

    }

    @Override
    public int getCount() {
        return guidePages != null ? guidePages.size() : 0;
    }

    //初始化position位置的界面
    public Object instantiateItem(View view, int position){
        ((ViewPager)view).addView((View) guidePages.get(position),0);
        // The button is looked up through the pager only after the last page has been added, so
        // the search can reach it inside that page's view.
        if(position == guidePages.size() -1 ){
            View button = (ImageView)view.findViewById(R.id.iv_start_weibo);
            button.setOnClickListener(new SplashGuideClickListener(this));
        }
        // Returning the page view itself is what lets isViewFromObject match pages by identity.
        return guidePages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void restoreState(Parcelable parcelable,ClassLoader classLoader){

    }

    /**
     * No pager state is kept, and restoreState ignores whatever it is given.
     */
    public Parcelable saveState(){
        return null;
    }

    public void startUpdate(View view){

    }
}
