/*
 * Receives download status messages and acts on them on the handler's looper thread, using the
 * owning loadService's notification manager, notification map and helpers. Code 1 redraws or
 * cancels a progress notification, 2 announces success and starts installation, and -1 reports
 * failure and stops the service.
 */
package com.velrorio.util;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final loadService service;

    /**
     * super() with no arguments binds the handler to the looper of the thread that constructs it,
     * so handleMessage runs there and not on the download thread.
     */
    DownloadHandler(loadService loadService) {
        super();
        service = loadService;
    }

    @Override
    public void handleMessage(Message message) {
        loadService.DownloadMessage downloadMessage = (loadService.DownloadMessage) message.obj;
        if (!Thread.currentThread().isInterrupted()) {
            switch (message.what) {
                case 1:
                    // At 99 or more the bar is cancelled instead of redrawn, so a message
                    // reporting 100 removes the notification.
                    if (downloadMessage.progress >= 99)
                        service.notificationManager.cancel(downloadMessage.notificationId);
                    else if (service.pendingNotifications.containsKey(downloadMessage.url)) {
                        Notification notification = (Notification) service.pendingNotifications.get(downloadMessage.url);
                        notification = service.updateNotification(notification, downloadMessage.progress, downloadMessage.notificationId, downloadMessage.url);
                        service.pendingNotifications.put(downloadMessage.url, notification);
                    } else {
                        Notification notification = downloadMessage.notification;
                        notification = service.updateNotification(notification, downloadMessage.progress, downloadMessage.notificationId, downloadMessage.url);
                        service.pendingNotifications.put(downloadMessage.url, notification);
                    }
                    break;
                case 2:
                    Toast.makeText(service.getApplication(), "分身秘书下载成功", Toast.LENGTH_LONG).show();
                    service.installApk(downloadMessage.apkUri);
                    break;
                case -1:
                    String msg = message.getData().getString("error");
                    Toast.makeText(service.getApplication(), msg, Toast.LENGTH_LONG).show();
                    service.notificationManager.cancel(downloadMessage.notificationId);
                    service.stopSelf();
                    break;
            }
        }
        super.handleMessage(message);
    }
}
