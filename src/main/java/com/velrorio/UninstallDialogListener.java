package com.velrorio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velrorio.util.AppRecordUtil;

import model.AppInfo;

class UninstallDialogListener implements DialogInterface.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final AppInfo item;
    final int position;

    UninstallDialogListener(ManagerActivity.AppListAdapter appListAdapter, AppInfo appInfo, int i) {
        adapter = appListAdapter;
        item = appInfo;
        position = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        AppRecordUtil.currentIndex = "" + item.getIndex();
        if (position == 2) {
            String str = "com.tyzhzxl.twx" + item.getIndex();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DELETE");
            intent.setData(Uri.parse("package:" + str));
            ((ManagerActivity) adapter.context).startActivityForResult(intent, Integer.parseInt(item.getIndex()));
        } else if (AppRecordUtil.removeRecord(adapter.items)) {
            adapter.items.remove(adapter.items.indexOf(item));
            adapter.notifyDataSetChanged();
        }
    }
}
