/*
 * Sends one form-encoded POST and returns the whole response body as UTF-8 text. Any exception is
 * caught and turned into "", including connection errors, timeouts and HTTP error codes, which
 * make getInputStream throw. An empty result therefore covers both an empty body and a failure.
 */
package com.velrorio.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单 POST 请求；失败时返回空串（不是 JSON）。
 */
public class HttpUtil {

    public static String post(String url, String data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take 10 s and each read 15 s. Going over either throws, which ends in
            // the catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // data must already be URL-encoded form fields; only the byte encoding is applied
            // here.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Reads in 1 KB chunks until read returns -1, buffering the whole body in memory.
            while ((length = in.read(buffer)) != -1)
                body.write(buffer, 0, length);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // disconnect runs whether the request succeeded or not.
            if (conn != null)
                conn.disconnect();
        }
    }
}
