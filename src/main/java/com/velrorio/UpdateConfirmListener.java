/*
 * The confirm button of the update dialog: starts loadService with the download URL as the "url"
 * extra, then closes the launcher, so the main flow is not started on this path.
 */
package com.velrorio;

import android.content.DialogInterface;
import android.content.Intent;

import com.velrorio.util.loadService;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
  final LauncherActivity activity;
  final String downloadUrl;

  UpdateConfirmListener(LauncherActivity activity, String downloadUrl) {
    this.activity = activity;
    this.downloadUrl = downloadUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent it = new Intent(this.activity, loadService.class);
    it.putExtra("url", this.downloadUrl);
    this.activity.startService(it);
    this.activity.finish();
  }
}
