/*
 * Downloads the given URL when run, passing downloadApk a number taken by pre-incrementing the
 * service's shared downloadCount.
 */
package com.velrorio.util;

/**
 * 在后台线程里下载新版本，每次下载用一个新的通知 id。
 */
class DownloadRunnable implements Runnable {
    final loadService service;
    final String url;

    DownloadRunnable(loadService loadService, String url) {
        service = loadService;
        this.url = url;
    }

    @Override
    public void run() {
        service.downloadApk(url, ++service.downloadCount);
    }
}
