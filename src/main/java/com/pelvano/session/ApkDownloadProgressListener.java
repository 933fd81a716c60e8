/*
 * Turns download callbacks into messages for AppUpdater's handler: code 1 carries the bytes
 * received so far and code 2 carries the total content length, so progress-bar updates run on the
 * handler's thread instead of the download thread.
 */
package com.pelvano.session;

import android.os.Message;

import com.pelvano.download.DownloadListener;
import com.pelvano.util.AppPrefs;

class ApkDownloadProgressListener implements DownloadListener {
    final ApkDownloadRunnable downloadTask;

    ApkDownloadProgressListener(ApkDownloadRunnable task) {
        downloadTask = task;
    }
    
    @Override
    public void onProgress(long size) {
        Message msg = new Message();
        msg.what = 1;
        msg.getData().putLong("size", size);
        downloadTask.updater.handler.sendMessage(msg);
    }
    
    @Override
    public void onComplete() {
        Message msg = new Message();
        msg.what = 2;
        msg.getData().putLong("size", downloadTask.updater.downloader.getContentLength());
        downloadTask.updater.handler.sendMessage(msg);
        // Runs right after the completion message is queued, whether or not the handler later
        // finds the bar full.
        AppPrefs.setIndexGuide(1);
    }
}
