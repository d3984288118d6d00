/*
 * Downloads the file at the given URL on a background thread and writes it to the activity's
 * apkPath. If the file does not exist yet, it creates the parent directory first. The response
 * stream is copied in 64-byte chunks until read returns -1. Failures are only printed and no
 * handler message is sent, so nothing signals completion.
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

class DbFileDownloadThread extends Thread {
    final MainActivity activity;
    final String url;

    DbFileDownloadThread(MainActivity mainActivity, String httpUrl) {
        activity = mainActivity;
        url = httpUrl;
    }

    public void run() {
        super.run();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            File file = new File(activity.apkPath);
            if (!file.exists()) {
                // Only the folder is created here; FileOutputStream creates or truncates the file
                // itself.
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
            }
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[64];
            while (true) {
                int length = inputStream.read(buffer);
                // read returns -1 at end of stream, and both streams are closed only on this path.
                if (length == -1) {
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                outputStream.write(buffer, 0, length);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
