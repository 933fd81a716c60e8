package com.umeng.message;

/**
 * Stand-in for Umeng push's PushAgent: it holds the app's message and click handlers. Once
 * enable() has registered the device, a message given to receiveMessage() goes to the message
 * handler (which shows it), and clickNotification() hands a message to the click handler, as a
 * tap on its notification would.
 */

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // one agent per application (each Robolectric test has its own)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setMergeNotificaiton(boolean merge) {
    }

    public void enable() {
        if (!enabled) {
            enabled = true;
            UmengRegistrar.registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void onAppStart() {
    }

    public void receiveMessage(UMessage msg) {
        if (enabled) {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    public void clickNotification(UMessage msg) {
        notificationClickHandler.dealWithCustomAction(context, msg);
    }
}
