/*
 * Applies UpgradeDialog's download messages on its handler thread: -1 closes the progress dialog
 * with a toast, 1 moves the bar and the percentage, and 2 installs once the bar is full. Toasts
 * use owner.context, which is set in startDownload.
 */
package com.pelvano.session;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvano.activity.R;
import com.pelvano.download.ApkDownloader;

class UpgradeMessageHandler extends Handler {
    final UpgradeDialog owner;

    UpgradeMessageHandler(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                owner.progressDialog.dismiss();
                Toast.makeText(owner.context, R.string.error, Toast.LENGTH_SHORT).show();  //下载出错
                break;
            case 1:
                int rate = (int)msg.getData().getLong("size");
                owner.progressBar.setProgress(rate);
                // Reading the clamped value back from the bar keeps the label between 0 and 100;
                // for example, 750 of 1,000 bytes shows 75%.
                float progress = owner.progressBar.getProgress();
                float max = owner.progressBar.getMax();
                int rate2 = (int)((progress / max) * 100);
                owner.resultView.setText(rate2 + "%");
                break;
            case 2:
                // If progress never reached max, the completion message changes nothing and the
                // dialog stays up.
                if (owner.progressBar.getProgress() == owner.progressBar.getMax()) {
                    owner.progressBar.setMax(100);
                    owner.progressBar.setProgress(0);
                    owner.resultView.setText("0%");
                    owner.downloader = new ApkDownloader(owner.context, owner.downloadUrl, Environment.getExternalStorageDirectory(), 1);
                    Toast.makeText(owner.context, R.string.success, Toast.LENGTH_SHORT).show();  //下载成功
                    // The install path is the storage root plus the URL's last segment; for
                    // example, a URL ending in /dl/app.apk gives root/app.apk.
                    String fileSuffix = owner.downloadUrl.substring(owner.downloadUrl.lastIndexOf('/') + 1);
                    String apkPath = Environment.getExternalStorageDirectory() + "/" + fileSuffix;
                    owner.installApk(apkPath);
                    owner.progressDialog.dismiss();
                }
                break;
        }
    }
}
