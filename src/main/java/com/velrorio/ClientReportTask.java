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
    DeviceUtil du = new DeviceUtil(this.activity);
    HttpUtil hu = new HttpUtil();
    this.activity.timestamp = SignUtil.generateTimestamp();
    this.activity.sign = SignUtil.sign(SignUtil.secretKey + this.activity.timestamp);
    this.activity.clientId = SignUtil.getClientId(this.activity);
    String postData = "timestamp=" + this.activity.timestamp + "&sign=" + (this.activity.sign) + "&client_id=" + this.activity.clientId + "&DeviceId=" + du.getDeviceId() + "&BRAND=" + du.getBrand() + "&DEVICE=" + du.getDevice() + "&MODEL=" + du.getModel() + "&PRODUCT=" + du.getProduct() + "&CODENAME=" + du.getCodename() + "&SDK=" + du.getSdk() + "&SDK_INT=" + du.getSdkInt() + "&WidthPixels=" + du.getWidthPixels() + "&HeightPixels=" + du.getHeightPixels() + "&VersionCode=" + du.getVersionCode() + "&VersionName=" + du.getVersionName() + "&NetworkType=" + du.getNetworkType() + "&SimOperator=" + du.getSimOperator() + "&SimOperatorName=" + du.getSimOperatorName();

    String r = hu.post("http://service.example/multiopen/api/ClientReport.aspx", postData);
    Message msg = new Message();
    msg.what = 2;
    msg.obj = r;
    System.out.println(r);
    this.activity.handler.sendMessage(msg);
  }
}
