/*
 * Creates a payment order on a background thread. It blocks new builds and posts a status text as
 * message 110. It then fills the activity's timestamp, sign, client id, subject and pay way, and
 * posts them to the order endpoint. The raw reply goes out as message 111, which MainHandler
 * parses to open the pay screen.
 */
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
        activity.timestamp = SignUtil.getTimestamp();
        // The sign covers signKey followed by this timestamp, so both are recomputed together on
        // every order.
        activity.sign = SignUtil.sign(SignUtil.signKey + activity.timestamp);
        // Read from AppConfig, which OnConfirmListener fills, rather than computed here.
        activity.clientId = AppConfig.clientId;
        activity.subject = "制作微信分身";
        activity.payWay = 1;
        String response = HttpUtil.post("http://api.example/multiopen/api/Order.aspx", "timestamp=" + activity.timestamp + "&sign=" + activity.sign + "&client_id=" + activity.clientId + "&user_id=" + activity.channelCode + "&subject=" + activity.subject + "&pay_way=" + activity.payWay);
        Message resultMessage = new Message();
        resultMessage.what = 111;
        resultMessage.obj = response;
        activity.handler.sendMessage(resultMessage);
    }
}
