/*
 * Sets up Umeng push through the shared PushAgent. It registers click and message handlers, turns
 * on delivery with foreground notifications and no merging, and reports app start to the service.
 */
package com.pelvano.util;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.pelvano.activity.notification.ClickActionHandler;
import com.pelvano.activity.notification.NotificationHandler;

public class PushHelper {
	
	public static void initHandlers(Context context) {
		PushAgent.getInstance(context).setNotificationClickHandler(new ClickActionHandler());
        PushAgent.getInstance(context).setMessageHandler(new NotificationHandler());
	}
	
	public static void configure(Context context, boolean debugMode) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // Shows notifications even while the app is in the foreground, and keeps each one separate
        // instead of merged.
        pushAgent.setNotificaitonOnForeground(true);
        pushAgent.setDebugMode(debugMode);
        pushAgent.setMergeNotificaiton(false);
        pushAgent.enable();
	}
    
    public static void notifyAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }
}
