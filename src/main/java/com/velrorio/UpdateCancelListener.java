/*
 * The "later" button of the update dialog: skipping the update still continues into the main flow
 * through startMainFlow.
 */
package com.velrorio;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
  final LauncherActivity activity;

  UpdateCancelListener(LauncherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.activity.startMainFlow();
  }
}
