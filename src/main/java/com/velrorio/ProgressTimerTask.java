/*
 * Advances the activity's stage once per tick and sends 10086, so the handler flips the card and
 * updates the percentage. Once stage exceeds 10, it schedules FinishTask one second later and
 * cancels the timer passed in at construction.
 */
package com.velrorio;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final MainActivity activity;
    final Timer timer;

    ProgressTimerTask(MainActivity mainActivity, Timer timer) {
        activity = mainActivity;
        this.timer = timer;
    }

    public void run() {
        // after ten steps the finishing task takes over and this timer stops
        if (activity.stage > 10) {
            // FinishTask is given this task so it can reach the activity through owner.activity.
            new Timer().schedule(new FinishTask(this), 1000, 1000);
            timer.cancel();
            return;
        }
        // Starting from stage 0, eleven ticks raise it to 11, and the twelfth tick hands over to
        // FinishTask.
        activity.stage = activity.stage + 1;
        activity.handler.sendEmptyMessage(10086);
    }
}
