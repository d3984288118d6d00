/*
 * Runs on a worker thread to ask the server to build a clone package, then passes the raw reply to
 * the activity's handler. It first blocks further builds through canMake and posts a status text.
 * It then fills the activity's timestamp, sign, client and app fields and posts them. Finally it
 * stores the reply in apkUrl and sends it as message 3, which MainHandler parses as JSON. The
 * activity fields written here are shared state that other requests read.
 */
package com.velrorio;

import android.os.Message;

import com.velrorio.util.HttpUtil;
import com.velrorio.util.SignUtil;

class AppMakeRequest implements Runnable {
    final MainActivity activity;
    final String orderNo;

    AppMakeRequest(MainActivity mainActivity, String orderNo) {
        activity = mainActivity;
        this.orderNo = orderNo;
    }

    public void run() {
        // canMake stays false until a MainHandler branch sets it back on success or failure.
        activity.canMake = false;
        Message message = new Message();
        message.what = 110;
        message.obj = "正在请求服务器...";
        activity.handler.sendMessage(message);
        activity.timestamp = SignUtil.getTimestamp();
        activity.sign = SignUtil.sign(SignUtil.signKey + activity.timestamp);
        activity.clientId = SignUtil.getClientId(activity);
        activity.appName = "微信";
        activity.packageName = "com.tencent.mm";
        // order_no is sent only when orderNo is non-null and non-empty; otherwise the same
        // parameters are posted without it.
        String response = orderNo != null && !orderNo.equals("") ? HttpUtil.post("http://api.example/multiopen/api/AppMake.aspx", "timestamp=" + activity.timestamp + "&sign=" + activity.sign + "&client_id=" + activity.clientId + "&app_name=" + activity.appName + "&pakegename=" + activity.packageName + "&app_num=" + activity.copyCount + "&user_id=" + activity.channelCode + "&order_no=" + orderNo + "&pid=" + activity.pid) : HttpUtil.post("http://api.example/multiopen/api/AppMake.aspx", "timestamp=" + activity.timestamp + "&sign=" + activity.sign + "&client_id=" + activity.clientId + "&app_name=" + activity.appName + "&pakegename=" + activity.packageName + "&app_num=" + activity.copyCount + "&user_id=" + activity.channelCode + "&pid=" + activity.pid);
        Message resultMessage = new Message();
        resultMessage.what = 3;
        // apkUrl briefly holds the whole response body; MainHandler case 3 overwrites it with the
        // parsed apk_url once the reply is accepted.
        activity.apkUrl = response;
        resultMessage.obj = response;
        activity.handler.sendMessage(resultMessage);
    }
}
