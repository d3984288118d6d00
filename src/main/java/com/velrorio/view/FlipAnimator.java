/*
 * Flips a container view between two child views in two 500 ms halves. The first half rotates to
 * 90 degrees, then a posted runnable swaps which child is visible and runs the second half to the
 * final angle. Callers pass the three views on every call, and they are kept in fields that the
 * listener and the runnable read later.
 */
package com.velrorio.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import animation.Rotate3dAnimation;

public class FlipAnimator {
    private View container;
    private View frontView;
    private View backView;

    //翻到背面
    public void flipToBack(View container, View frontView, View backView) {
        // A null view makes the call a silent no-op.
        if (container == null || frontView == null || backView == null) {
            return;
        }
        this.container = container;
        this.frontView = frontView;
        this.backView = backView;
        startFlip(0, 0, 90f);
    }

    //翻到正面
    public void flipToFront(View container, View frontView, View backView) {
        if (container == null || frontView == null || backView == null) {
            return;
        }
        this.container = container;
        this.frontView = frontView;
        this.backView = backView;
        // Direction 1 goes from 180 to 90 and then from 90 to 0, while direction 0 goes from 0 to
        // 90 and then from 90 to 180.
        startFlip(1, 180f, 90f);
    }

    private final class FlipEndRunnable implements Runnable {

        private final int direction;

        public FlipEndRunnable(int dir) {
            direction = dir;
        }

        @Override
        public void run() {
            float centerX = container.getWidth() / 2.0f;
            float centerY = container.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            if (direction == 0) {
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
            } else {
                backView.setVisibility(View.GONE);
                frontView.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            }
            rotation.setDuration(500);
            // setFillAfter keeps the final angle applied once the animation ends.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            container.startAnimation(rotation);
        }
    }


    private void startFlip(int dir, float fromDegrees, float toDegrees) {
        // The pivot is computed from the container's size at this moment, so a container that has
        // not been laid out yet has zero size and pivots at 0,0.
        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(dir));
        container.startAnimation(rotation);
    }

    private final class FlipAnimationListener implements Animation.AnimationListener {

        private final int direction;

        private FlipAnimationListener(int dir) {
            direction = dir;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting defers the swap and the second half to a later pass of the UI thread's queue
            // instead of running them inside the end callback. The runnable reads the fields at
            // that later point, so a flip started in between changes which views it swaps.
            container.post(new FlipEndRunnable(direction));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }
}
