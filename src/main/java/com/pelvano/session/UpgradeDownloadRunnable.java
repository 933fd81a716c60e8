/*
 * Starts an UpgradeDialog download on a worker thread: connect, size the bar to the content
 * length, then attach UpgradeProgressListener; any exception posts -1, which closes the progress
 * dialog.
 */
package com.pelvano.session;

class UpgradeDownloadRunnable implements Runnable {
    final UpgradeDialog owner;

    UpgradeDownloadRunnable(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.downloader.connect();
            owner.progressBar.setMax((int)owner.downloader.getContentLength());
            owner.downloader.setDownloadListener(new UpgradeProgressListener(this));
        } catch (Exception e) {
            owner.handler.obtainMessage(-1).sendToTarget();
        }
    }
}
