package com.velrorio;

import android.os.Message;

import com.velrorio.util.HttpUtil;
import com.velrorio.util.SignUtil;

class AppMakeRequest implements Runnable {
    final MainActivity activity;
    final String orderNo;

    AppMakeRequest(MainActivity mainActivity, String str) {
        activity = mainActivity;
        orderNo = str;
    }

    public void run() {
        activity.canMake = false;
        Message message = new Message();
        message.what = 110;
        message.obj = "正在请求服务器...";
        activity.handler.sendMessage(message);
        activity.weChatOrder = SignUtil.getTimestamp();
        activity.qqOrder = SignUtil.sign(SignUtil.signKey + activity.weChatOrder);
        activity.payInfo = SignUtil.getClientId(activity);
        activity.payUrl = "微信";
        activity.payTitle = "com.tencent.mm";
        new HttpUtil();
        String response = orderNo != null && !orderNo.equals("") ? HttpUtil.request("http://api.example/multiopen/api/AppMake.aspx", "timestamp=" + activity.weChatOrder + "&sign=" + activity.qqOrder + "&client_id=" + activity.payInfo + "&app_name=" + activity.payUrl + "&pakegename=" + activity.payTitle + "&app_num=" + activity.copyCount + "&user_id=" + activity.channelCode + "&order_no=" + orderNo + "&pid=" + activity.modeQq) : HttpUtil.request("http://api.example/multiopen/api/AppMake.aspx", "timestamp=" + activity.weChatOrder + "&sign=" + activity.qqOrder + "&client_id=" + activity.payInfo + "&app_name=" + activity.payUrl + "&pakegename=" + activity.payTitle + "&app_num=" + activity.copyCount + "&user_id=" + activity.channelCode + "&pid=" + activity.modeQq);
        Message ndMessage = new Message();
        ndMessage.what = 3;
        activity.extraInfo = response;
        ndMessage.obj = response;
        activity.handler.sendMessage(ndMessage);
    }
}
