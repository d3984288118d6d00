/*
 * Runs once after its first delay. It marks the activity paused, sends message 2 so the handler
 * completes the build, then cancels itself so the repeating schedule never fires again.
 */
package com.velrorio;

import java.util.TimerTask;

class FinishTask extends TimerTask {
    final ProgressTimerTask owner;

    FinishTask(ProgressTimerTask progressTimerTask) {
        owner = progressTimerTask;
    }

    public void run() {
        owner.activity.paused = true;
        owner.activity.handler.sendEmptyMessage(2);
        cancel();
    }
}
