/*
 * Animation listener that, when its animation ends, hides the given TextView and removes its click
 * handling. Start and repeat events are ignored.
 */
package com.evrovan.gamemall.activity.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class FlowAnimationListener implements Animation.AnimationListener {
    final KeywordsFlow flow;
    private final TextView textView;

    FlowAnimationListener(KeywordsFlow flow,
                          TextView textView) {
        this.flow = flow;
        this.textView = textView;
    }

    public void onAnimationEnd(Animation animation) {
        // Clearing the listener and clickability stops a view that has animated out from firing
        // clicks, and GONE also frees its layout space.
        this.textView.setOnClickListener(null);
        this.textView.setClickable(false);
        this.textView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
