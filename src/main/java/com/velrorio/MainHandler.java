/*
 * Drives the build screen on the main thread, reacting to integer codes posted by worker threads
 * and timer tasks. In the order flow, 111 carries the order reply and opens the pay screen. In the
 * build flow, 110 shows status text and 3 carries the build reply, which starts a key-file
 * download. That download reports back as 10087 or 10088, and 10087 starts the final step. Codes
 * 10086, 0 and 4 animate progress, then 2 saves the record and 5 launches installation. Every
 * failure branch sets canMake and paused to true, so a new build can start and polling stops.
 */
package com.velrorio;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velrorio.pay.PayActivity;
import com.velrorio.util.AppRecordUtil;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.progressText.setVisibility(View.VISIBLE);
                return;
            case 1:
                activity.hideProgress();
                return;
            case 10086:
                // Odd stages flip to the back face and show the percentage a second later through
                // ShowProgressTask; even stages flip to the front and hide it, so the card
                // alternates each tick.
                if (activity.stage % 2 != 0) {
                    activity.flipAnimator.flipToBack(activity.makeLayout, activity.makeButton, activity.makeWhiteButton);
                    new Timer().schedule(new ShowProgressTask(this), 1000, 1000);
                } else {
                    activity.flipAnimator.flipToFront(activity.makeLayout, activity.makeButton, activity.makeWhiteButton);
                    activity.progressText.setVisibility(View.INVISIBLE);
                }
                // stage counts ticks: stage 3 shows "30%" by appending "0%" to the number, and any
                // stage above 10 is capped at "100%".
                activity.progressText.setText(activity.stage > 10 ? "100%" : activity.stage + "0%");
                return;
            case 2:
                // Resetting stage and canMake ends the build so another can begin.
                activity.stage = 0;
                activity.canMake = true;
                activity.progressView.setProgress(70.0f);
                activity.indicatorText.setText("制作成功!");
                // saveRecord(1) decides the outcome. On success, InstallLaunchTask sends message 5
                // after two seconds. On failure, the installer is not started and the user is told
                // local storage could not be written.
                if (AppRecordUtil.saveRecord(1)) {
                    new Timer().schedule(new InstallLaunchTask(this), 2000, 100);
                    activity.indicatorText.setVisibility(View.INVISIBLE);
                    return;
                }
                activity.paused = true;
                activity.paused = true;
                activity.indicatorText.setText("无法向本地文件写入数据!");
                Toast.makeText(activity, "错误!无法向本地文件写入数据,请确保已经允许此权限", Toast.LENGTH_LONG).show();
                return;
            case 3:
                try {
                    JSONObject json = new JSONObject(message.obj.toString());
                    String resultCode = json.getString("result_code");
                    // Any result_code other than "000" is a refusal; result_desc is both shown in
                    // the indicator and toasted.
                    if (!resultCode.equals("000")) {
                        activity.canMake = true;
                        activity.paused = true;
                        activity.indicatorText.setText(json.getString("result_desc"));
                        Toast.makeText(activity, json.getString("result_desc"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.apkUrl = json.getString("apk_url");
                    // The key file is fetched before the package, and its completion arrives back
                    // here as 10087 or 10088.
                    activity.startKsDownload(json.getString("md5file_url"));
                    return;
                } catch (JSONException e) {
                    activity.canMake = true;
                    activity.paused = true;
                    activity.indicatorText.setText("未知错误");
                    Toast.makeText(activity, "未知错误!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
            case 4:
                // Sent by ProgressPollTask whenever the bar reaches 100, so the animation restarts
                // from 0 and loops until the activity is paused.
                activity.progressView.setProgress(0.0f);
                activity.progressView.animateProgress(100.0f);
                return;
            case 5:
                activity.needRefresh = true;
                Toast.makeText(activity, "制作成功!请安装", Toast.LENGTH_SHORT).show();
                // The installer is opened on the file at apkPath through a file URI with the
                // package-archive MIME type.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + activity.apkPath), "application/vnd.android.package-archive");
                activity.startActivity(intent);
                return;
            case 111:
                try {
                    JSONObject orderJson = new JSONObject(message.obj.toString());
                    // On "000" the order number goes to PayActivity with request code 10010, so
                    // the activity's onActivityResult receives its outcome under that code.
                    if (orderJson.getString("result_code").equals("000")) {
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, PayActivity.class);
                        intent2.putExtra("order_no", orderJson.getString("order_no"));
                        activity.startActivityForResult(intent2, 10010);
                        return;
                    }
                    activity.canMake = true;
                    activity.paused = true;
                    activity.indicatorText.setText(orderJson.getString("result_desc"));
                    Toast.makeText(activity, orderJson.getString("result_desc"), Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e2) {
                    activity.canMake = true;
                    activity.paused = true;
                    activity.indicatorText.setText("未知错误!");
                    Toast.makeText(activity, "未知错误!", Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                    return;
                }
            case 10087:
                // The package path uses the record count plus one: with 2 saved records it ends in
                // "base3.db". It is set before startFinishTask is called with apkUrl.
                activity.apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.ty.multiopen/data/files/base" + (AppRecordUtil.getRecordCount() + 1) + ".db";
                activity.indicatorText.setText("服务器请求成功!开始制作分身");
                activity.startFinishTask(activity.apkUrl);
                return;
            case 10088:
                // A failed key-file download ends the build, restoring canMake and pausing
                // progress polling.
                activity.canMake = true;
                activity.paused = true;
                activity.indicatorText.setText("分身下载失败!");
                Toast.makeText(activity, "分身下载失败!", Toast.LENGTH_SHORT).show();
                return;
            case 110:
                // Shows the status text carried in message.obj, which the worker threads post
                // before their requests.
                activity.indicatorText.setVisibility(View.VISIBLE);
                activity.indicatorText.setText(message.obj.toString());
                return;
            default:
                return;
        }
    }
}
