/*
 * Runs the given Runnable on a new thread and keeps the loadService that created it.
 */
package com.velrorio.util;

class DownloadThread extends Thread {
    final loadService service;

    DownloadThread(loadService loadService, Runnable runnable) {
        super(runnable);
        service = loadService;
    }
}
