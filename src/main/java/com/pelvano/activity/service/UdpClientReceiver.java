/*
 * Turns ACTION_NOTIFICATION broadcasts into a status-bar notification whose tap opens a screen
 * chosen from the "url" extra. onReceive ignores other actions and passes the "text" and "url"
 * extras to showNotification. That method opens a web view for http links and a job or company
 * detail screen for the two custom link forms; any other url posts nothing. Every exception inside
 * it, such as a null url or a non-numeric id, is only logged.
 */
package com.pelvano.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pelvano.activity.Act_Corp;
import com.pelvano.activity.Act_PtJobDetail;
import com.pelvano.activity.BannerWebView;
import com.pelvano.activity.R;

/**
 * 通知 消息 广播
 */
public class UdpClientReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(UdpClientService.ACTION_NOTIFICATION)) {
			showNotification(context, intent.getStringExtra("text"),
					intent.getStringExtra("url"));
		}
	}

	private void showNotification(Context context, String text, String url) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the deprecated constructor, which takes the ticker text and the current time as
			// the event time.
			Notification notification = new Notification(R.drawable.icon,
					"您有新通知", System.currentTimeMillis());
			// Auto-cancel removes the notification once it is tapped. Vibration and the default
			// sound are requested through defaults, and an explicit sound URI is also set.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.sound = Uri.withAppendedPath(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
			if (url.indexOf("http://") == 0) {
				Intent intent = new Intent(context, BannerWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "一米兼职");
				// 关键的一步，设置启动模式
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Every branch uses the same notification id and request code, so each new
				// notification replaces the previous one. FLAG_UPDATE_CURRENT then refreshes the
				// extras of the existing PendingIntent.
				notification.setLatestEventInfo(
						context,
						"您有新的通知，请查看",
						text,
						PendingIntent.getActivity(context,
								R.string.app_name, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				nm.notify(R.string.app_name, notification);
			}

			else if (url.contains("yimi://jobdetail?id=")) {
				String paramUrl = url.substring(url.indexOf("?") + 1);
				if (paramUrl.contains("=")) {
					String[] paramData = paramUrl.split("=");
					String paramName = paramData[0];
					String paramId = paramData[1];
					Intent intent = new Intent(context, Act_PtJobDetail.class);
					intent.putExtra("jobId", Integer.valueOf(paramId));
					// 关键的一步，设置启动模式
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notification.setLatestEventInfo(
							context,
							"您有新的通知，请查看",
							text,
							PendingIntent.getActivity(context,
									R.string.app_name, intent,
									PendingIntent.FLAG_UPDATE_CURRENT));
					nm.notify(R.string.app_name, notification);
				}
			} else if (url.contains("yimi://corpdetail?id=")) {
				// Parsed the same way as the job link, with the number passed as corpId.
				String paramUrl = url.substring(url.indexOf("?") + 1);
				if (paramUrl.contains("=")) {
					String[] paramData = paramUrl.split("=");
					String paramName = paramData[0];
					String paramId = paramData[1];
					Intent intent = new Intent(context, Act_Corp.class);
					intent.putExtra("corpId", Integer.valueOf(paramId));
					// 关键的一步，设置启动模式
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notification.setLatestEventInfo(
							context,
							"您有新的通知，请查看",
							text,
							PendingIntent.getActivity(context,
									R.string.app_name, intent,
									PendingIntent.FLAG_UPDATE_CURRENT));
					nm.notify(R.string.app_name, notification);
				}
			}
		} catch (Exception e) {
			Log.e("UdpClientReceiver", "APNSBroadcastReceiver  e:" + e);
		}
	}

}
