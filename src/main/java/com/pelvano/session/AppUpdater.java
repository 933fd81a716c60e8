/*
 * Checks for an app update and downloads and installs the APK. fetchVersion sends an asynchronous
 * GET, and VersionResponseHandler may then call showUpdateDialog; that dialog's download button
 * calls startDownload, which picks a URL and passes it to downloadApk. downloadApk builds the
 * progress dialog and runs ApkDownloadRunnable on a new thread. The downloader's callbacks reach
 * UpdateMessageHandler through handler, which reads the progress fields set in downloadApk and
 * finally calls installApk. Those fields are assigned only in downloadApk, so handler messages
 * assume a download has been started.
 */
package com.pelvano.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.pelvano.activity.R;
import com.pelvano.dto.VersionInfo;
import com.pelvano.download.ApkDownloader;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.ServerConfig;

import java.io.File;

public class AppUpdater {
    
    Activity activity;
    /**
     * Shared with the runnable, the progress listener and the handler; the handler replaces it
     * with a fresh instance for the same URL when a download completes.
     */
    ApkDownloader downloader;

    
    /**
     * Null until downloadApk creates it together with progressBar and resultView.
     */
    Dialog progressDialog;
    ProgressBar progressBar;
    TextView resultView;
    /**
     * The handler takes its final path segment as the name of the file to install.
     */
    String downloadUrl;
    
    /**
     * Created with Handler's no-argument constructor, so it posts to the looper of the thread that
     * constructs this AppUpdater, and that thread must have one.
     */
    Handler handler = new UpdateMessageHandler(this);
    
    private VersionHelper versionHelper;
    
    public AppUpdater(Activity activity) {
        this.activity = activity;
        versionHelper = new VersionHelper(activity);
    }
    
    public void fetchVersion(String versionUrl, boolean silent) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(versionUrl, new VersionResponseHandler(this, silent));
    }

    void showUpdateDialog(VersionInfo versionInfo) {
        // The regex matches a literal backslash followed by n, and the replacement produces a real
        // newline, so escaped line breaks in the changelog show as separate lines.
        String whatsnew = versionInfo.getWhatsNew().replaceAll("\\\\n", "\\\n");
        // The header holds the name, the server's version code as the latest version, the
        // installed version name as the current one, and then the changelog label; the changelog
        // itself goes in the second text view.
        StringBuffer headerbuff = new StringBuffer();
        headerbuff.append(versionInfo.getName()).append("\n\n");
        headerbuff.append("最新版本:").append(versionInfo.getCode()).append("\n");
        headerbuff.append("当前版本:").append(versionHelper.getVersionName()).append("\n\n");
        headerbuff.append("更新日志:");
        String codename = headerbuff.toString();

        
        LinearLayout customView = (LinearLayout) View.inflate(activity, R.layout.dialog_apk_update, null);
        TextView tv_code_name = (TextView) customView.findViewById(R.id.tv_code_name);
        tv_code_name.setText(codename);
        TextView tv_whatsnew = (TextView) customView.findViewById(R.id.tv_whatsnew);
        tv_whatsnew.setText(whatsnew);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setView(customView);
        builder.setTitle("发现新版本");
        builder.setPositiveButton("下载", new PositiveClickListener(this, versionInfo));
        builder.setNeutralButton("下次再说", new NeutralClickListener(this));
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    @SuppressWarnings("unused")
    private void limitScrollHeight(ScrollView sv) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int px = (int)(dm.heightPixels / dm.density);
        ViewGroup.LayoutParams slp = sv.getLayoutParams();
        int spx = px / 3;
        slp.height = spx;
        sv.setLayoutParams(slp);
    }
    
    void startDownload(VersionInfo versionInfo) {
        // An explicit download URL wins; otherwise the relative path is appended to
        // ServerConfig.cdnUrl. If both are null or empty, nothing downloads and no message is
        // shown.
        if (versionInfo.getDownloadUrl() == null || "".equals(versionInfo.getDownloadUrl())) {
            if (versionInfo.getDownloadPath() != null && !"".equals(versionInfo.getDownloadPath())) {
                String downloadUrl = ServerConfig.cdnUrl + versionInfo.getDownloadPath();
                downloadApk(downloadUrl);
            }
        } else {
            downloadApk(versionInfo.getDownloadUrl());
        }
    }
    
    public void downloadApk(String urlStr) {
        // Without mounted external storage, only a toast appears and no field changes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file goes to the external storage root, which is where the handler later looks
            // for it.
            downloader = new ApkDownloader(activity, urlStr, Environment.getExternalStorageDirectory(), 5);
            downloadUrl = urlStr;

            LinearLayout downloadBarView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.download_dialog, null);
            progressBar = (ProgressBar)downloadBarView.findViewById(R.id.downloadbar);
            resultView = (TextView)downloadBarView.findViewById(R.id.resultView);
            progressDialog = new Dialog(activity);
            progressDialog.setTitle("下载进度提示");
            // Touching outside does not close it; the handler dismisses it on error or after a
            // full download.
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
            // A downloader that already reports completion skips the worker thread and gets
            // onAlreadyDownloaded instead.
            if (!downloader.isCompleted()){
                new Thread(new ApkDownloadRunnable(this)).start();
            } else {
                downloader.onAlreadyDownloaded();
            }
        } else {
            Toast.makeText(activity, R.string.sdcarderror, Toast.LENGTH_SHORT).show();
        }
    }
    
    void installApk(String apkPath) {
        Intent intent = new Intent();
        // NEW_TASK lets the installer start as its own task; the file URI with the package-archive
        // MIME type asks the system to open the APK for installation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    private String getApkPath(VersionInfo versionInfo) {
        String apkPath;
        if (isSdCardMounted()) {
            apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Downloads" + File.separator + versionInfo.getCode() + ".apk";
        } else {
            apkPath = activity.getCacheDir().getAbsoluteFile() + File.separator + "Downloads" + File.separator + versionInfo.getCode() + ".apk";
        }
        if (apkPath != null) {
            final File file = new File(apkPath);
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
        }
        return apkPath;
    }
}
