/*
 * Polls the progress view on each timer tick. Once the activity is paused it cancels itself;
 * otherwise it sends message 4 to restart the animation whenever the bar sits at exactly 100.
 */
package com.velrorio;

import java.util.TimerTask;

class ProgressPollTask extends TimerTask {
    final MainActivity activity;

    ProgressPollTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        if (activity.paused) {
            cancel();
        } else if (activity.progressView.getProgress() == 100.0f) {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
