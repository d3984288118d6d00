/*
 * Opens the clone that belongs to one list row. The package name is a fixed prefix plus the item's
 * index, and the stored file is "base" plus the row index plus ".db". If the package has a launch
 * intent it is started. Otherwise the stored file, if present, is opened in the installer. If the
 * file is also gone, a confirm dialog of kind 1 is shown for the entry.
 */
package com.velrorio;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import model.AppInfo;

class OpenAppClickListener implements View.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final int index;
    final AppInfo item;

    OpenAppClickListener(ManagerActivity.AppListAdapter appListAdapter, int index, AppInfo appInfo) {
        adapter = appListAdapter;
        this.index = index;
        item = appInfo;
    }

    public void onClick(View view) {
        String packageName = "com.tyzhzxl.twx" + item.getIndex();
        // The file path is built from the index passed to the constructor, not from
        // item.getIndex().
        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.ty.multiopen/data/files/base" + index + ".db";
        File file = new File(apkPath);
        Intent launchIntentForPackage = adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        if (launchIntentForPackage == null) {
            // not installed: offer the stored apk for installation if it is still there
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                adapter.context.startActivity(intent);
                return;
            }
            // Reached only when the package has no launch intent and no stored file remains.
            adapter.showConfirmDialog("此秘书已经不存在!请重新制作!", 1, item);
            return;
        }
        adapter.context.startActivity(launchIntentForPackage);
    }
}
