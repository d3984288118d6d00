/*
 * Startup screen that gates the app on network access and, from Android 6 on, on phone-state and
 * storage permissions. Once these pass, it launches two background jobs: a version check every
 * time, and a device report unless the "report" flag in the "Login" preferences is already true.
 * Both jobs answer through the handler field, whose LauncherHandler either shows the update dialog
 * or calls startMainFlow; the activity never starts the main flow by itself. The same startup
 * block appears three times (pre-6 devices, permissions already granted, permissions granted on
 * request), and the copies must stay in step.
 */
package com.velrorio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.velrorio.util.NetworkUtil;

import model.VersionInfo;

public class LauncherActivity extends Activity {
  /**
   * Created with the activity on the main thread, so messages posted from the worker threads are
   * handled there, where dialogs may be shown.
   */
  Handler handler = new LauncherHandler(this);
  SharedPreferences prefs;
  VersionInfo versionInfo;
  /**
   * Written by ClientReportTask on its own thread before it posts its result.
   */
  String timestamp, sign, clientId;
  private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
          Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE, Manifest.permission.INTERNET,
          Manifest.permission_group.SMS};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_launcher);
    if (NetworkUtil.isNetworkAvailable(LauncherActivity.this)) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int permission1 = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        int permission2 = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permission3 = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        if (permission1 == PackageManager.PERMISSION_GRANTED &&
                permission2 == PackageManager.PERMISSION_GRANTED && permission3 == PackageManager.PERMISSION_GRANTED) {
          checkVersion();
          // prefs must be assigned before reportClient starts, because LauncherHandler writes the
          // report flag through it when message 2 arrives.
          prefs = getSharedPreferences("Login", MODE_PRIVATE);
          boolean reported = prefs.getBoolean("report", false);
          if (!reported)
            reportClient();
        } else {
          // Request code 110 is matched in onRequestPermissionsResult, which reads the grant array
          // in the order of this list.
          ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE",
                  "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
          }, 110);
        }

      } else {
        checkVersion();
        prefs = getSharedPreferences("Login", MODE_PRIVATE);
        boolean reported = prefs.getBoolean("report", false);
        if (!reported)
          reportClient();
      }
    } else {
      // Without a network neither job starts, so the screen stays here with nothing further to do.
      Toast.makeText(LauncherActivity.this, "当前无可用网络！", Toast.LENGTH_SHORT).show();
    }

  }


  private void checkVersion() {
    Thread t = new Thread(new VersionCheckTask(this));
    t.start();
  }


  final void showUpdateDialog(final String downloadUrl) {
    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle("更新提示")
            .setMessage("检测到新版本是否更新？")
            .setPositiveButton("更新", new UpdateConfirmListener(this, downloadUrl))
            .setNegativeButton("稍后更新", new UpdateCancelListener(this)).show();
  }


  private void reportClient() {
    new ClientReportTask(this).start();
  }

  final void startMainFlow() {
    new StartMainTask(this).start();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 110:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
          checkVersion();
          prefs = getSharedPreferences("Login", MODE_PRIVATE);
          boolean reported = prefs.getBoolean("report", false);
          if (!reported)
            reportClient();
        } else {
          // Any refused permission closes the launcher instead of continuing without it.
          finish();
        }
        break;
    }
  }
}
