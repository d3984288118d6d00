/*
 * Cancels the AlertDialogBuilder it was built with when clicked; the stored activity reference is
 * not used by onClick.
 */
package com.velrorio;

import android.view.View;

import dialog.AlertDialogBuilder;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialogBuilder dialog;

    DismissClickListener(MainActivity mainActivity, AlertDialogBuilder alertDialogBuilder) {
        activity = mainActivity;
        dialog = alertDialogBuilder;
    }

    public void onClick(View view) {
        dialog.cancel();
    }
}
