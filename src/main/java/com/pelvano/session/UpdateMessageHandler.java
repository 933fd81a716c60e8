/*
 * Runs on AppUpdater's handler thread and applies download messages to the progress dialog: -1
 * closes it with a toast, 1 moves the bar and the percentage label, and 2 installs the APK once
 * the bar is full.
 */
package com.pelvano.session;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvano.activity.R;
import com.pelvano.download.ApkDownloader;

class UpdateMessageHandler extends Handler {
    final AppUpdater updater;

    UpdateMessageHandler(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                updater.progressDialog.dismiss();
                Toast.makeText(updater.activity, R.string.error, Toast.LENGTH_SHORT).show();  //下载出错
                break;
            case 1:
                int rate = (int)msg.getData().getLong("size");
                updater.progressBar.setProgress(rate);
                // The value is read back from the bar, which clamps it to its max, so the label
                // stays between 0 and 100; for example, 2,500,000 of 10,000,000 bytes shows 25%.
                float progress = updater.progressBar.getProgress();
                float max = updater.progressBar.getMax();
                int rate2 = (int)((progress / max) * 100);
                updater.resultView.setText(rate2 + "%");
                break;
            case 2:
                // The completion message does anything only if the last progress message filled
                // the bar; otherwise the dialog stays open.
                if (updater.progressBar.getProgress() == updater.progressBar.getMax()) {
                    updater.progressBar.setMax(100);
                    updater.progressBar.setProgress(0);
                    updater.resultView.setText("0%");
                    updater.downloader = new ApkDownloader(updater.activity, updater.downloadUrl, Environment.getExternalStorageDirectory(), 5);
                    Toast.makeText(updater.activity, R.string.success, Toast.LENGTH_SHORT).show();  //下载成功
                    // The install path is the storage root plus the URL's last segment; for
                    // example, a URL ending in /files/app-2.apk gives root/app-2.apk.
                    String fileSuffix = updater.downloadUrl.substring(updater.downloadUrl.lastIndexOf('/') + 1);
                    String apkPath = Environment.getExternalStorageDirectory() + "/" + fileSuffix;
                    updater.installApk(apkPath);
                    updater.progressDialog.dismiss();
                }
                break;
        }
    }
}
