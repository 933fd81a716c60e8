/*
 * Builds the notification for an incoming push message from a custom RemoteViews layout that holds
 * the message title, text and a large icon.
 */
package com.pelvano.activity.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.pelvano.activity.R;

public class NotificationHandler extends UmengMessageHandler {

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                R.layout.notification_view_um);
        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
        // With no image in the message, the app icon fills the large-icon slot. Otherwise
        // getLargeIcon, inherited from UmengMessageHandler, supplies the bitmap.
        if (TextUtils.isEmpty(msg.img)) {
            myNotificationView.setImageViewResource(R.id.notification_large_icon,
                    R.drawable.icon);
        } else {
            myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                    getLargeIcon(context, msg));
        }
        builder.setContent(myNotificationView);
        // Android needs a small icon before it will post a notification, so this must stay set.
        builder.setSmallIcon(R.drawable.icon);
        // Dismisses the notification when the user taps it.
        builder.setAutoCancel(true);
        // support-v4 r7's builder has getNotification(), not build()
        Notification mNotification = builder.getNotification();
        // Set again after getNotification() so the returned notification carries this RemoteViews as its
        // content view.
        mNotification.contentView = myNotificationView;
        return mNotification;
    }
}
