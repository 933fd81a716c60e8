/*
 * Reads screen size and device identifiers. Width and height come in pixels from the display
 * metrics of the application's resources, which needs MyApplication's instance to exist first. The
 * identifier methods read system settings and services through the Context passed in.
 */
package com.pelvano.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.pelvano.activity.MyApplication;

/**
 * 屏幕尺寸和设备信息。无参方法使用 MyApplication 启动时保存的应用。
 */
public class ScreenUtil {

	public static int getScreenWidth() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The device's ANDROID_ID, sent as the machine id.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getMac(Context context) {
		// Goes through the application context so the WifiManager is not tied to an Activity's
		// lifetime; the result is whatever getMacAddress reports for the current connection.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}
}
