/*
 * Lists made copies from the comma-separated record string passed in the intent, and shows for
 * each whether its package can be launched. Each row wires an open-or-install button and a delete
 * button to listeners that receive the row's AppInfo. Results returning here use the copy's index
 * as request code. If that package is no longer installed, its database file is deleted, the
 * record is removed, and the list is rebuilt from the fresh record string.
 */
package com.velrorio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrorio.util.AppRecordUtil;
import com.velrorio.util.TopBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

public class ManagerActivity extends Activity {
    private LinearLayout topBar;
    private LinearLayout backButton;
    private TextView titleView;
    private ListView listView;
    private String record = null;
    /**
     * Last list built by parseRecords from a non-empty record; AppRecordUtil.removeRecord receives
     * it.
     */
    private List items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        initViews();
        // record is filled from the intent inside initViews, so initViews must run before this
        // parse.
        List list = parseRecords(record);
        listView.setAdapter(new AppListAdapter(list, this));
    }

    private void initViews() {
        topBar = findViewById(R.id.apply_manager_top);
        backButton = topBar.findViewById(R.id.btn_top);
        backButton.setOnClickListener(new FinishClickListener(this));
        titleView = topBar.findViewById(R.id.top_title);
        titleView.setText(getIntent().getStringExtra("title"));
        this.record = getIntent().getStringExtra("record");
        listView = findViewById(R.id.lv_applyManager);
        TopBarHelper.setupTopBar(this, topBar);
    }

    private List parseRecords(String record) {
        List items;
        if (record == null || record.equals("")) {
            items = new ArrayList<AppInfo>();
        } else {
            PackageManager pm = getPackageManager();
            // Each entry is type.index.state split on a literal dot: "1.03.0" gives type "1",
            // index "03", state "0". A non-empty entry with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] values = record.split(",");
            // this.items is replaced only in this branch; an empty record returns a fresh list and
            // leaves the field as it was.
            items = this.items = new ArrayList<AppInfo>();
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("") || values[i] == null)
                    continue;
                String[] vs = values[i].split("[.]");
                AppInfo info = new AppInfo();
                info.setType(vs[0]);
                info.setIndex(vs[1]);
                info.setState(vs[2]);
                // A copy counts as installed when the package named by the fixed prefix plus the
                // index string has a launch intent; index "03" is appended exactly as written.
                Intent intent = pm.getLaunchIntentForPackage("com.tyzhzxl.twx" + info.getIndex());
                if (intent == null) {
                    info.setInstalled(false);

                } else
                    info.setInstalled(true);
                items.add(info);
            }
        }
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String packageName = null;
        // Request codes below 10 are zero-padded to two digits, so 7 gives a name ending in 07
        // while 12 gives 12; the database file name below uses the code unpadded.
        if (requestCode < 10)
            packageName = "com.tyzhzxl.twx0" + requestCode;
        else
            packageName = "com.tyzhzxl.twx" + requestCode;
        PackageManager pm = getPackageManager();

        // 分身已卸载时清理其数据并刷新列表
        try {
            // Only the NameNotFoundException path does anything; an installed package leaves the
            // list unchanged.
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            String appData = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.ty.multiopen/data/files/base" + requestCode + ".db";
            File file = new File(appData);
            if (file.exists())
                file.delete();
            // The list is rebuilt only when removeRecord reports a change.
            if (AppRecordUtil.removeRecord(items)) {
                record = AppRecordUtil.getRecordString();
                List list = parseRecords(record);
                listView.setAdapter(new AppListAdapter(list, this));
            }

        }
    }

    class AppListAdapter extends BaseAdapter {
        List items;
        Context context;

        public AppListAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and cached in its tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_apply_item, null);
                holder.icon = convertView.findViewById(R.id.iv_list_head);
                holder.titleText = convertView.findViewById(R.id.tv_list_title);
                holder.timeText = convertView.findViewById(R.id.tv_list_time);
                holder.installButton = convertView.findViewById(R.id.iv_list_install);
                holder.uninstallButton = convertView.findViewById(R.id.iv_list_uninstall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AppInfo info = (AppInfo) items.get(position);
            // The index string is parsed for the open listener, so "03" becomes 3; a non-numeric
            // index throws here.
            final int index = Integer.parseInt(info.getIndex());
            // 状态须为数字；所有类型目前都用微信图标
            Integer.parseInt(info.getState());
            holder.icon.setImageResource(R.mipmap.item_icon_weixin);
            holder.titleText.setText("微信" + info.getIndex());
            holder.timeText.setText(info.getTimeText());
            holder.installButton.setImageResource(info.isInstalled() ? R.mipmap.manager_open : R.mipmap.manager_install);
            holder.installButton.setOnClickListener(new OpenAppClickListener(this, index, info));
            holder.uninstallButton.setOnClickListener(new DeleteClickListener(this, info));
            return convertView;
        }

        /**
         * kind and info go to both dialog listeners, so each button acts on the same row.
         */
        final void showConfirmDialog(String tip, int kind, AppInfo info) {
            new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK).setTitle("提示")
                    .setMessage(tip)
                    .setPositiveButton("确定", new UninstallDialogListener(this, info, kind))
                    .setNegativeButton("取消", new ConfirmDeleteDialogListener(this, info, kind)).show();
        }


        class ViewHolder {
            ImageView icon;
            TextView titleText;
            TextView timeText;
            ImageView installButton;
            ImageView uninstallButton;
        }
    }


}
