/*
 * Handles the positive button of a delete confirmation for one list entry. It always records the
 * entry's index in AppRecordUtil. Only for kind 1 does it also remove the stored record and then
 * the row from the adapter.
 */
package com.velrorio;

import android.content.DialogInterface;

import com.velrorio.util.AppRecordUtil;

import model.AppInfo;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final AppInfo item;
    final int kind;

    ConfirmDeleteDialogListener(ManagerActivity.AppListAdapter appListAdapter, AppInfo appInfo, int kind) {
        adapter = appListAdapter;
        item = appInfo;
        this.kind = kind;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // currentIndex is set for every kind and before removeRecord runs.
        AppRecordUtil.currentIndex = "" + item.getIndex();
        if (kind == 1) {
            if (AppRecordUtil.removeRecord(adapter.items)) {
                // The row leaves the list only when removeRecord reports success, so a failed
                // removal leaves the list unchanged.
                adapter.items.remove(adapter.items.indexOf(item));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
