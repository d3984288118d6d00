/*
 * When the delete button is clicked, opens the adapter's confirm dialog with the delete question,
 * kind 2 and this row's item.
 */
package com.velrorio;

import android.view.View;

import model.AppInfo;

class DeleteClickListener implements View.OnClickListener {
    final ManagerActivity.AppListAdapter adapter;
    final AppInfo item;

    DeleteClickListener(ManagerActivity.AppListAdapter appListAdapter, AppInfo appInfo) {
        adapter = appListAdapter;
        item = appInfo;
    }

    public void onClick(View view) {
        adapter.showConfirmDialog("是否确定删除？", 2, item);
    }
}
