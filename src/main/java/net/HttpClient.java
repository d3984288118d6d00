/*
 * Adds client_id to every form and sends it through HttpUtil, either blocking or on a new thread
 * with the answer delivered on the main thread. getInstance ignores its context and always returns
 * the one shared instance.
 */
package net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.ApiCallback;

import com.velrorio.util.HttpUtil;

/**
 * 附带 client_id 的表单 POST。
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance(Context context) {
        return instance;
    }

    public String post(String url, String data, String clientId) {
        // A null or empty form gives just "client_id=…", while "a=1" becomes "a=1&client_id=…".
        // The id is appended without URL-encoding.
        String form = data == null || data.equals("") ? "" : data + "&";
        return HttpUtil.post(url, form + "client_id=" + clientId);
    }

    public void post(final String url, final String data, final String clientId, final ApiCallback callback) {
        // Starts a new thread per call; the blocking post runs there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post(url, data, clientId);
                // Posting through a main-looper Handler makes the callback run on the UI thread.
                // Failures arrive as "".
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }
        }).start();
    }
}
