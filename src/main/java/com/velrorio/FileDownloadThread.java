/*
 * Downloads a file on a background thread to the activity's weChatKsPath and reports the result to
 * the handler. It sends 10087 after the whole stream is written, and 10088 on a malformed URL or
 * any I/O failure. MainHandler treats 10087 as the cue to start the package step. It treats 10088
 * as a failed download and re-enables building.
 */
package com.velrorio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FileDownloadThread extends Thread {
    final MainActivity activity;
    final String url;

    FileDownloadThread(MainActivity mainActivity, String httpUrl) {
        activity = mainActivity;
        url = httpUrl;
    }

    public void run() {
        super.run();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // For appType 2 the target becomes qqKsPath; this reassigns the activity field, so the
            // change persists for later downloads.
            if (activity.appType == 2)
                activity.weChatKsPath = activity.qqKsPath;
            File file = new File(activity.weChatKsPath);
            if (!file.exists()) {
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
            }
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(activity.weChatKsPath);
            // The body is copied 64 bytes at a time, and each write uses the count actually read,
            // so a short final chunk is written exactly.
            byte[] buffer = new byte[64];
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    inputStream.close();
                    outputStream.close();
                    activity.handler.sendEmptyMessage(10087);
                    return;
                }
                outputStream.write(buffer, 0, length);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(10088);
        } catch (IOException e2) {
            e2.printStackTrace();
            activity.handler.sendEmptyMessage(10088);
        }
    }
}
