package com.velrorio;

import android.content.DialogInterface;

import com.velrorio.util.AppRecordUtil;

import model.AppInfo;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final AppInfo item;
    final int position;

    ConfirmDeleteDialogListener(ManagerActivity.AppListAdapter appListAdapter, AppInfo appInfo, int i) {
        adapter = appListAdapter;
        item = appInfo;
        position = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        AppRecordUtil.currentIndex = "" + item.getIndex();
        if (position == 1) {
            if (AppRecordUtil.removeRecord(adapter.items)) {
                adapter.items.remove(adapter.items.indexOf(item));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
