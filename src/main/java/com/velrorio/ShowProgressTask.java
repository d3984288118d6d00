/*
 * Fires once to send message 0, which makes the percentage text visible, then cancels itself.
 */
package com.velrorio;

import java.util.TimerTask;

class ShowProgressTask extends TimerTask {
    final MainHandler handler;

    ShowProgressTask(MainHandler mainHandler) {
        handler = mainHandler;
    }

    public void run() {
        handler.activity.handler.sendEmptyMessage(0);
        cancel();
    }
}
