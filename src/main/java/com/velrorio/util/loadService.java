/*
 * Runs APK downloads as an Android service. Each start command launches a background thread, and
 * the download loop streams the file to external storage while posting progress, success or
 * failure messages to a DownloadHandler. That handler updates the notifications and triggers
 * installation on its own thread. Notifications are tracked per download URL in a map that the
 * handler reads and writes. On success the package installer is opened and the service stops
 * itself.
 */
package com.velrorio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.velrorio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class loadService extends Service {
    /**
     * 通知栏
     */
    NotificationManager notificationManager;
    /**
     * 存放正在下载的通知，以下载地址为键
     */
    Map pendingNotifications = new HashMap();
    int downloadCount = 0;
    /**
     * Overwritten by every postMessage call, although each message still carries its own
     * DownloadMessage instance.
     */
    private DownloadMessage messageData;
    /**
     * Created in a field initializer, so it binds to the thread that instantiates the service.
     */
    private Handler handler = new DownloadHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String url = intent.getStringExtra("url");// app地址
        // Each start spawns its own download thread.
        DownloadRunnable upDateApp = new DownloadRunnable(this, url);// 下载
        Thread downLoadThread = new DownloadThread(this, upDateApp);// 下载
        downLoadThread.start();
        // START_REDELIVER_INTENT makes the system restart the service and redeliver the last
        // intent if the process is killed while the service is running.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 描述：下载app.
     */
    public void downloadApk(String url, int notificationId) {
        File file = null;
        double progress = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection httpConn;


        // 构建一个PendindgIntent
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(loadService.this.getApplicationContext(), 0, intent, 0);
        //Notification
        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "分身秘书";
        long when = 100L;
        Notification notification = new Notification(icon, tickerText, when);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//常驻通知 点击无法清除
        //定义通知栏展现的内容信息
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_version);
        views.setTextViewText(R.id.n_title, "准备下载");
        views.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = views;
        notification.contentIntent = pendingIntent;
        try {
            URL url_location = new URL(url);
            httpConn = (HttpURLConnection) url_location.openConnection();
            // 根据响应获取文件大小
            double fileSize = httpConn.getContentLength();
            is = httpConn.getInputStream();
            if (is != null) {
                // A fixed name in the external storage root, so each download replaces the
                // previous file.
                file = new File(Environment.getExternalStorageDirectory(), "todo.apk");
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch;
                double count = 0;
                float point = 0;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    point = point + ch;
                    count = point / fileSize;
                    // 每完成约10%更新一次通知
                    if (count >= progress) {
                        Log.i("TAG", "读取字节循环中的count" + count);
                        postMessage(1, (int) (100.0F * point / fileSize), url, notification, notificationId, null);
                        progress += 0.1;
                    }
                }
            }
            Uri apkUri = Uri.fromFile(file);
            Log.i("TAG", "下载完成，传递文件位置Url  " + apkUri);
            // Success is posted with notification id 0, and the handler uses only the URI for code
            // 2.
            postMessage(2, 0, url, notification, 0, apkUri);
            fos.flush();
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {

            postMessage(-1, 0, url, notification, notificationId, null);
        }
    }

    /**
     * Builds a fresh Message on each call. getData() creates the bundle if needed, and the error
     * text is added only for code -1.
     */
    private void postMessage(int what, int progress, String url, Notification notification, int notificationId, Uri apkUri) {
        Message message = new Message();
        message.what = what;
        message.arg1 = 0;
        if (what == -1)
            message.getData().putString("error", "分身秘书下载失败");
        messageData = new DownloadMessage();
        messageData.progress = progress;
        messageData.url = url;
        messageData.notificationId = notificationId;
        messageData.notification = notification;
        messageData.apkUri = apkUri;
        message.obj = messageData;
        handler.sendMessage(message);
    }

    /**
     * 安装
     *
     * @param uri
     */
    public void installApk(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        stopSelf();/*停止服务*/
    }

    /**
     * @param original 需要更新的notification
     * @param progress 进度
     * @param notificationId 通知id
     * @param url      地址
     * @return Notification
     */
    final Notification updateNotification(Notification original, int progress, int notificationId, String url) {
        RemoteViews remoteViews = original.contentView;
        Log.i("TAG", "updata   flag==" + notificationId);
        Log.i("TAG", "updata   count==" + progress);
        remoteViews.setTextViewText(R.id.n_title, "分身秘书");
        remoteViews.setProgressBar(R.id.n_progress, 100, progress, false);
        original.contentView = remoteViews;
        notificationManager.notify(notificationId, original);
        return original;
    }

    /**
     * Payload carried in Message.obj from the download thread to the handler. Because the class is
     * non-static, each instance also holds a reference to the service.
     */
    public class DownloadMessage {
        int progress;
        Uri apkUri;
        String url;
        int notificationId;
        Notification notification;
    }

}
