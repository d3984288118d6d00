/*
 * Runs on a worker thread: posts an empty body to the version endpoint and forwards the raw
 * response to the launcher's handler as message 1, where LauncherHandler decides between updating
 * and continuing.
 */
package com.velrorio;

import android.os.Message;

import com.velrorio.util.HttpUtil;

class VersionCheckTask implements Runnable {
  final LauncherActivity activity;

  VersionCheckTask(LauncherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String response = HttpUtil.post("http://service.example/multiopen/api/version.aspx?t=android&pid=2", "");
    Message msg = new Message();
    msg.what = 1;
    msg.obj = response;
    System.out.println(response);
    activity.handler.sendMessage(msg);
  }
}
