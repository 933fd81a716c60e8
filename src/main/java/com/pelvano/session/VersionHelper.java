/*
 * Looks up the running app's own package info once, at construction, and serves version, label,
 * package and icon values from it. If the lookup fails, each getter returns a fallback instead of
 * throwing.
 */
package com.pelvano.session;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionHelper {

    private PackageManager packageManager;
    private PackageInfo packageInfo;
    
    public VersionHelper(Activity activity) {
        packageInfo = null;
        packageManager = activity.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode(){
        // Integer.MAX_VALUE stands in when the package info could not be read.
        return packageInfo != null ? packageInfo.versionCode : Integer.MAX_VALUE;
    }

    public String getVersionName() {
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public String getAppLabel() {
        // Loads the label through the stored PackageManager each time it is called.
        return packageInfo != null ? (String)packageInfo.applicationInfo.loadLabel(packageManager) : "";
    }

    public String getPackageName() {
        return packageInfo != null ? packageInfo.packageName : "";
    }

    public int getIconResId() {
        // Falls back to the platform's info icon.
        return packageInfo != null ? packageInfo.applicationInfo.icon : android.R.drawable.ic_dialog_info;
    }

}
