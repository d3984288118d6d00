/*
 * Forwards each animation frame's value to the MyRoundProcess it was built with by calling
 * setProgress.
 */
package com.velrorio.view;

import android.animation.ValueAnimator;

class ProcessAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final MyRoundProcess process;

    ProcessAnimatorListener(MyRoundProcess myRoundProcess) {
        process = myRoundProcess;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator yields Float values, as ValueAnimator.ofFloat does.
        float progress = (float) animation.getAnimatedValue();
        process.setProgress(progress);
    }
}
