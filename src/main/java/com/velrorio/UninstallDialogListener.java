/*
 * Handles a dialog button for one list entry, first recording the entry index in AppRecordUtil.
 * For kind 2 it opens the system uninstall screen for the clone package. The entry index serves as
 * the request code, so the result identifies the entry. For any other kind it removes the stored
 * record and, on success, the row.
 */
package com.velrorio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velrorio.util.AppRecordUtil;

import model.AppInfo;

class UninstallDialogListener implements DialogInterface.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final AppInfo item;
    final int kind;

    UninstallDialogListener(ManagerActivity.AppListAdapter appListAdapter, AppInfo appInfo, int kind) {
        adapter = appListAdapter;
        item = appInfo;
        this.kind = kind;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        AppRecordUtil.currentIndex = "" + item.getIndex();
        if (kind == 2) {
            String packageName = "com.tyzhzxl.twx" + item.getIndex();
            // getIndex must return a numeric string: "3" yields request code 3 and the package
            // prefix plus 3, while a non-numeric index makes Integer.parseInt throw
            // NumberFormatException.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DELETE");
            intent.setData(Uri.parse("package:" + packageName));
            ((ManagerActivity) adapter.context).startActivityForResult(intent, Integer.parseInt(item.getIndex()));
        } else if (AppRecordUtil.removeRecord(adapter.items)) {
            // The row is removed from the list only when removeRecord reports success.
            adapter.items.remove(adapter.items.indexOf(item));
            adapter.notifyDataSetChanged();
        }
    }
}
