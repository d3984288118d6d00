/*
 * Wraps HTTP POSTs so every request carries the device's clientId. Both the blocking and the
 * callback variant read the id from DeviceInfo on each call, then pass URL, body and id to the
 * shared HttpClient instance for the context.
 */
package app.api;

import android.content.Context;

import device.DeviceInfo;
import net.HttpClient;

/**
 * API请求封装，自动附带 clientId。
 */
public class ApiRequest {

    /**
     * 获取当前设备的 clientId。
     */
    public static String getClientId(Context context) {
        return DeviceInfo.getDeviceCode(context);
    }

    /**
     * 同步请求，返回响应内容。
     */
    public static String sendRequest(String url, String postData, Context context) {
        String clientId = getClientId(context);
        return HttpClient.getInstance(context).post(url, postData, clientId);
    }

    /**
     * 请求结果通过回调返回。
     */
    public static void sendRequestAsync(String url, String postData, Context context, ApiCallback callback) {
        String clientId = getClientId(context);
        HttpClient.getInstance(context).post(url, postData, clientId, callback);
    }
}
