/*
 * On the neutral button, saves the "Nomore" flag as true in the activity's preferences and closes
 * the dialog. commit writes synchronously, so the choice is stored before the dialog goes away.
 */
package com.velrorio;

import dialog.AlertDialogBuilder;

class OnNoMoreListener implements AlertDialogBuilder.NeutralButtonListener {
    final MainActivity activity;

    OnNoMoreListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(AlertDialogBuilder alertDialogBuilder) {
        activity.prefs.edit().putBoolean("Nomore", true).commit();
        alertDialogBuilder.cancel();
    }
}
