/*
 * ViewPager whose swiping can be turned off for every instance at once through the static
 * pagingEnabled flag.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SoViewPager extends ViewPager {
    public static boolean pagingEnabled = true;
    public SoViewPager(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, the pager neither intercepts nor handles touches, so events go to
        // its children and swipes never turn the page.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }
}
