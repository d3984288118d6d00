/*
 * Fires once to send message 5, which opens the package installer on apkPath, and then cancels
 * itself.
 */
package com.velrorio;

import java.util.TimerTask;

class InstallLaunchTask extends TimerTask {
    final MainHandler handler;

    InstallLaunchTask(MainHandler mainHandler) {
        handler = mainHandler;
    }

    public void run() {
        handler.activity.handler.sendEmptyMessage(5);
        cancel();
    }
}
