/*
 * Thread that hops to the UI thread to start MainActivity and then finish the launcher, so the
 * launcher leaves the back stack.
 */
package com.velrorio;

import android.content.Intent;

/**
 * 打开主界面并关闭启动页。
 */
class StartMainTask extends Thread {
    final LauncherActivity activity;

    StartMainTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
    }
}
