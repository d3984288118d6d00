/*
 * Background thread that reports this device to the service. It computes a timestamp and
 * signature, and fills the launcher's timestamp, sign and clientId fields. It then posts the
 * collected device details as a form body and hands the raw response to the launcher's handler as
 * message 2, where LauncherHandler decides whether the report counts as done.
 */
package com.velrorio;

import android.os.Message;

import com.velrorio.util.DeviceUtil;
import com.velrorio.util.HttpUtil;
import com.velrorio.util.SignUtil;

class ClientReportTask extends Thread {
  final LauncherActivity activity;

  ClientReportTask(LauncherActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    super.run();
    DeviceUtil deviceUtil = new DeviceUtil(this.activity);
    this.activity.timestamp = SignUtil.getTimestamp();
    // The signature covers only the secret key followed by the timestamp, so sign and timestamp
    // must be sent as a pair; both come from the single timestamp read on the line above.
    this.activity.sign = SignUtil.sign(SignUtil.secretKey + this.activity.timestamp);
    this.activity.clientId = SignUtil.getClientId(this.activity);
    String postData = "timestamp=" + this.activity.timestamp + "&sign=" + this.activity.sign + "&client_id=" + this.activity.clientId + "&DeviceId=" + deviceUtil.getDeviceId() + "&BRAND=" + deviceUtil.getBrand() + "&DEVICE=" + deviceUtil.getDevice() + "&MODEL=" + deviceUtil.getModel() + "&PRODUCT=" + deviceUtil.getProduct() + "&CODENAME=" + deviceUtil.getCodename() + "&SDK=" + deviceUtil.getSdk() + "&SDK_INT=" + deviceUtil.getSdkInt() + "&WidthPixels=" + deviceUtil.getWidthPixels() + "&HeightPixels=" + deviceUtil.getHeightPixels() + "&VersionCode=" + deviceUtil.getVersionCode() + "&VersionName=" + deviceUtil.getVersionName() + "&NetworkType=" + deviceUtil.getNetworkType() + "&SimOperator=" + deviceUtil.getSimOperator() + "&SimOperatorName=" + deviceUtil.getSimOperatorName();

    String response = HttpUtil.post("http://service.example/multiopen/api/ClientReport.aspx", postData);
    Message msg = new Message();
    msg.what = 2;
    msg.obj = response;
    System.out.println(response);
    this.activity.handler.sendMessage(msg);
  }
}
