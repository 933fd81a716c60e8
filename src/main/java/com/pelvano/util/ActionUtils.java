package com.pelvano.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvano.activity.Act_Complain;
import com.pelvano.activity.Act_ShowHtml;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.reg.LoginActivity;

/**
 * Actions shared by the job screens: dialling, complaints, web pages and the login screen.
 */
public class ActionUtils {

	/**
	 * The customer service line. The sources do not hold the number, so this is a placeholder.
	 */
	public static final String HOTLINE = "4000000000";

	/**
	 * Opens the dialer with tel filled in; the user still places the call.
	 */
	public static void callPhone(Activity activity, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		activity.startActivity(intent);
	}

	public static void callHotline(Activity activity) {
		callPhone(activity, HOTLINE);
	}

	/**
	 * Opens the complaint screen for a job or sign-up id; it sends the id with the complaint.
	 */
	public static void complain(Activity activity, int id) {
		Intent intent = new Intent(activity, Act_Complain.class);
		intent.putExtra(Act_Complain.EXTRA_JOB_ID, id);
		activity.startActivity(intent);
	}

	/**
	 * Opens the login screen for a result under requestCode; returnActivity names the caller.
	 */
	public static void startForResult(Activity activity, String returnActivity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("returnActivity", returnActivity);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens url in a new web page screen.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(activity, Act_ShowHtml.class);
		intent.putExtra(Act_ShowHtml.EXTRA_URL, url);
		activity.startActivity(intent);
	}

	/**
	 * Goes back to the index screen and shows tab page (0 home, 1 express, 2 job, 3 mine).
	 */
	public static void openPage(Activity activity, int page) {
		AppState.pendingTabIndex = page;
		Intent intent = new Intent(activity, IndexActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
