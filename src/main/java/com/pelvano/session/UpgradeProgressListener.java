/*
 * Forwards UpgradeDialog download callbacks to its handler: code 1 with the bytes received, and
 * code 2 with the content length. Unlike AppUpdater's listener, it writes no preference on
 * completion.
 */
package com.pelvano.session;

import android.os.Message;

import com.pelvano.download.DownloadListener;

class UpgradeProgressListener implements DownloadListener {
    final UpgradeDownloadRunnable task;

    UpgradeProgressListener(UpgradeDownloadRunnable task) {
        this.task = task;
    }
    
    @Override
    public void onProgress(long size) {
        Message msg = new Message();
        msg.what = 1;
        msg.getData().putLong("size", size);
        task.owner.handler.sendMessage(msg);
    }
    
    @Override
    public void onComplete() {
        Message msg = new Message();
        msg.what = 2;
        msg.getData().putLong("size", task.owner.downloader.getContentLength());
        task.owner.handler.sendMessage(msg);
    }
}
