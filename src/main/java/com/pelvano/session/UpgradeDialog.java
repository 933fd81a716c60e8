/*
 * Shows an upgrade prompt and downloads the APK from the URL stored in AppPrefs. showDialog acts
 * only while the AppState status is TRUE and then sets it to FALSE, and the dismiss and cancel
 * listeners set it back, so repeated calls do not stack prompts. Confirming calls startDownload,
 * which repeats AppUpdater's download flow through UpgradeDownloadRunnable,
 * UpgradeProgressListener and UpgradeMessageHandler. context is assigned only in startDownload,
 * and both installApk and the handler's toasts rely on it.
 */
package com.pelvano.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvano.activity.R;
import com.pelvano.download.ApkDownloader;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.ScreenUtil;

import java.io.File;

public class UpgradeDialog {
    
	Context context;
	private Activity activity;
	ApkDownloader downloader;
	
	Dialog progressDialog;
	ProgressBar progressBar;
	TextView resultView;
	String downloadUrl;
	
	/**
	 * Bound to the constructing thread's looper through Handler's no-argument constructor.
	 */
	Handler handler = new UpgradeMessageHandler(this);
	
	public UpgradeDialog(Activity activity) {
	    this.activity = activity;
	}
	
	public void showDialog() {
		if (AppState.getStatus() == AppState.Status.TRUE){			
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			// Shown before the window is customised; the layout set below then replaces the
			// window's content.
			alertDialog.show();
			
			Window window = alertDialog.getWindow();
			int screenWidth = ScreenUtil.getScreenWidth();
			WindowManager.LayoutParams params = window.getAttributes();
			// Full screen width minus a 5 dp margin on each side; for example, on a 1080-pixel
			// screen where dpToPx(5) returns 10, the width is 1060.
			params.width = screenWidth - DensityUtil.dpToPx(5) * 2;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			
			RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null);
			window.setContentView(contentView);
			TextView cancelView = (TextView)window.findViewById(R.id.cancelView);
			TextView downloadView = (TextView)window.findViewById(R.id.downloadView);
			cancelView.setOnClickListener(new CancelClickListener(this, alertDialog));
			downloadView.setOnClickListener(new ConfirmClickListener(this, alertDialog));
			alertDialog.setOnDismissListener(new DismissListener(this));
			alertDialog.setOnCancelListener(new CancelListener(this));
			alertDialog.setCanceledOnTouchOutside(true);
			// Set only after the prompt is shown and wired, so a second call finds FALSE and does
			// nothing until a listener resets it.
			AppState.setStatus(AppState.Status.FALSE);
		}
	}
	    
    public void startDownload() {
        // Read from AppPrefs at click time, and this is the only source of the URL.
        String url = AppPrefs.getDownUrl();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Saves to the external storage root, where UpgradeMessageHandler looks for the
            // finished file.
            downloader = new ApkDownloader(activity, url, Environment.getExternalStorageDirectory(), 1);
            context = activity;
            downloadUrl = url;

            LinearLayout downloadBarView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.download_dialog, null);
            progressBar = (ProgressBar)downloadBarView.findViewById(R.id.downloadbar);
            resultView = (TextView)downloadBarView.findViewById(R.id.resultView);
            progressDialog = new Dialog(activity);
            progressDialog.setTitle("下载进度提示");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(downloadBarView);
            
            Window progressDialogWindow = progressDialog.getWindow();
            WindowManager.LayoutParams progressDialogWindowParams = progressDialogWindow.getAttributes();
            progressDialogWindow.setGravity(Gravity.CENTER);
            progressDialogWindowParams.width = DensityUtil.dpToPx(300);
            progressDialogWindowParams.height = DensityUtil.dpToPx(130);
            progressDialogWindowParams.alpha = 0.7f;
            progressDialogWindow.setAttributes(progressDialogWindowParams);

            progressDialog.show();
            if (!downloader.isCompleted()){
                new Thread(new UpgradeDownloadRunnable(this)).start();
            } else {
                downloader.onAlreadyDownloaded();
            }
        } else {
            Toast.makeText(activity, R.string.sdcarderror, Toast.LENGTH_SHORT).show();
        }
    }
	
	final void installApk(String apkPath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Uses context, not activity, so startDownload must have run first.
        context.startActivity(intent);
	}
	
}
