/*
 * Starts an AppUpdater download on a worker thread: connect, size the progress bar to the content
 * length, then attach the progress listener; any exception posts code -1, which closes the
 * progress dialog.
 */
package com.pelvano.session;

class ApkDownloadRunnable implements Runnable {
    final AppUpdater updater;

    ApkDownloadRunnable(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            updater.downloader.connect();
            updater.progressBar.setMax((int)updater.downloader.getContentLength());
            updater.downloader.setDownloadListener(new ApkDownloadProgressListener(this));
        } catch (Exception e) {
            updater.handler.obtainMessage(-1).sendToTarget();
        }
    }
}
