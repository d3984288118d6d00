package com.velrorio;

import android.os.Message;

import com.velrorio.util.AppConfig;
import com.velrorio.util.HttpUtil;
import com.velrorio.util.SignUtil;

class OrderThread extends Thread {
    final MainActivity activity;

    OrderThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        super.run();
        activity.canMake = false;
        Message message = new Message();
        message.what = 110;
        message.obj = "正在制作订单...";
        activity.handler.sendMessage(message);
        activity.weChatOrder = SignUtil.getTimestamp();
        activity.qqOrder = SignUtil.sign(SignUtil.signKey + activity.weChatOrder);
        activity.payInfo = AppConfig.clientId;
        activity.remark = "制作微信分身";
        activity.pendingCount = 1;
        new HttpUtil();
        String response = HttpUtil.request("http://api.example/multiopen/api/Order.aspx", "timestamp=" + activity.weChatOrder + "&sign=" + activity.qqOrder + "&client_id=" + activity.payInfo + "&user_id=" + activity.channelCode + "&subject=" + activity.remark + "&pay_way=" + activity.pendingCount);
        Message ndMessage = new Message();
        ndMessage.what = 111;
        ndMessage.obj = response;
        activity.handler.sendMessage(ndMessage);
    }
}
