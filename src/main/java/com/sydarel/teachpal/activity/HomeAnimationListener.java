/*
 * Tracks an animation for HomeActivity: its isAnimating flag is set true when the animation starts
 * and cleared when it ends, at which point selectView is hidden but keeps its layout space.
 */
package com.sydarel.teachpal.activity;

import android.view.View;
import android.view.animation.Animation;

class HomeAnimationListener implements Animation.AnimationListener {

    final HomeActivity activity;


    HomeAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
        activity.selectView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {
        activity.isAnimating = true;
    }
}
