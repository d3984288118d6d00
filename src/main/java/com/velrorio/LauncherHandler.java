/*
 * Main-thread receiver for the launcher's two background results: message 1 carries the
 * version-check response and message 2 the device-report response, both as raw JSON text with a
 * result_code field. Every version outcome other than the update dialog ends in startMainFlow, so
 * a failed or malformed check never blocks startup.
 */
package com.velrorio;

import android.os.Handler;
import android.os.Message;

import com.velrorio.util.AppConfig;
import com.velrorio.util.NetworkUtil;
import com.velrorio.util.VersionParser;

import org.json.JSONException;
import org.json.JSONObject;

class LauncherHandler extends Handler {
  final LauncherActivity activity;

  LauncherHandler(LauncherActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    String rs;
    JSONObject obj;
    switch (msg.what) {
      case 1:
        rs = msg.obj.toString();
        try {
          obj = new JSONObject(rs);
          String code = obj.getString("result_code");

          if (code.equals("000")) {
            this.activity.versionInfo = VersionParser.parse(rs);

            // A missing server versionName, or one equal to the local name, means no update.
            // Otherwise versionCode decides: local 5 with server "6" shows the dialog, while
            // server "4" goes on to the main flow.
            if (this.activity.versionInfo.getVersionName() == null || this.activity.versionInfo.getVersionName().equals(NetworkUtil.getVersionName(this.activity))) {
              this.activity.startMainFlow();
            } else {
              int serverVersion = Integer.parseInt(this.activity.versionInfo.getVersionCode());
              int localVersion = NetworkUtil.getVersionCode(this.activity);
              if ((localVersion < serverVersion))
                this.activity.showUpdateDialog(this.activity.versionInfo.getUpdateUrl());
              else
                this.activity.startMainFlow();
            }
          } else {
            this.activity.startMainFlow();
          }

        } catch (JSONException e) {
          this.activity.startMainFlow();
          e.printStackTrace();
        }
        break;

      case 2:
        String r = msg.obj.toString();
        try {
          obj = new JSONObject(r);
          String code = obj.getString("result_code");
          if (code.equals("000")) {
            // Persisting the flag makes later launches skip reportClient; AppConfig.reported only
            // mirrors the outcome for this process.
            this.activity.prefs.edit().putBoolean("report", true).apply();
            AppConfig.reported = true;
          } else
            AppConfig.reported = false;
        } catch (JSONException e) {
          e.printStackTrace();
          this.activity.startMainFlow();
          AppConfig.reported = false;
        }
        break;
    }
  }
}
