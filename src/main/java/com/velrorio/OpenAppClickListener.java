package com.velrorio;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import model.AppInfo;

class OpenAppClickListener implements View.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final int position;
    final AppInfo item;

    OpenAppClickListener(ManagerActivity.AppListAdapter appListAdapter, int i, AppInfo appInfo) {
        adapter = appListAdapter;
        position = i;
        item = appInfo;
    }

    public void onClick(View view) {
        String str = "com.tyzhzxl.twx" + item.getIndex();
        String str2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.ty.multiopen/data/files/base" + position + ".db";
        File file = new File(str2);
        Intent launchIntentForPackage = adapter.context.getPackageManager().getLaunchIntentForPackage(str);
        if (launchIntentForPackage == null) {
            // not installed: offer the stored apk for installation if it is still there
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + str2), "application/vnd.android.package-archive");
                adapter.context.startActivity(intent);
                return;
            }
            adapter.showConfirmDialog("此秘书已经不存在!请重新制作!", 1, item);
            return;
        }
        adapter.context.startActivity(launchIntentForPackage);
    }
}
