/*
 * Small static helpers that read device and app facts from the Android platform: the OS release
 * string, the app's own version name and package, and the name of a process found by pid among the
 * running app processes. isCurrentProcess builds on getProcessName to test the calling process by
 * a name suffix. logRunningProcesses writes every running process to the error log.
 */
package com.pelvano.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelvano.activity.BaseActivity;

import java.util.Iterator;
import java.util.List;

public class AppUtils {
    public static boolean isAndroid5(BaseActivity mBaseActivity) {
        String os = Build.VERSION.RELEASE;
        if (StringUtils.isEmpty(os)) {
            return false;
        }
        // Plain substring test on the release string, so any release text containing "5.0" or
        // "5.1" counts. An empty release has already returned false above.
        if (os.contains("5.0") || os.contains("5.1")) {
            return true;
        }
        return false;
    }

    public static String getAppVersionName(Context context) {
        // Kept when the package lookup throws NameNotFoundException. Otherwise it is replaced by
        // the manifest versionName, which the platform may leave null.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public static String getProcessName(Context context, int pid) {
        String processName = "";
        // The try covers the whole lookup, so any failure, including a null process list from the
        // service, is swallowed and yields the empty string.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // Returns at the first process whose pid matches. No match leaves the empty string.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }

    /**
     * 判断当前进程名是否以指定名称结尾
     */
    public static boolean isCurrentProcess(Context context, String shortName) {
        boolean result = false;
        // An empty shortName returns false without querying the process list.
        if (!TextUtils.isEmpty(shortName)) {
            int pid = android.os.Process.myPid();
            String processName = getProcessName(context, pid);
            if (!TextUtils.isEmpty(processName)) {
                // Suffix match: a process named "pkg:push" with shortName ":push" gives true. An
                // empty name from getProcessName gives false.
                result = processName.endsWith(shortName);
            }
        }
        return result;
    }


    @Deprecated
    public static void logRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        // Unlike getProcessName, nothing here catches exceptions, so a failed lookup reaches the
        // caller. Each process becomes one error-level line tagged "fm", with its package names
        // joined by separators.
        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
            StringBuilder builder = new StringBuilder();
            builder.append("  pid:" + info.pid);
            builder.append("  importance:" + info.importance);
            builder.append("  importanceReasonPid:" + info.importanceReasonPid);
            builder.append("  processName:" + info.processName);
            String[] pkgList = info.pkgList;
            builder.append("  packagge: ");
            for (String pagName : pkgList) {
                builder.append(pagName + "  、  ");
            }
            Log.e("fm", builder.toString());
        }
    }
}
