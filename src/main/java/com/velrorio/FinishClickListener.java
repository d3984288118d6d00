/*
 * Finishes the ManagerActivity it was built with when the bound view is clicked.
 */
package com.velrorio;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ManagerActivity activity;

    FinishClickListener(ManagerActivity managerActivity) {
        activity = managerActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
