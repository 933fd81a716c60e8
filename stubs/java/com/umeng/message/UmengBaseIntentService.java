package com.umeng.message;

/**
 * Stand-in for Umeng push's UmengBaseIntentService: the service a push arrives at, as the JSON
 * string extra "body". onMessage hands the message to PushAgent (an unreadable one is dropped).
 */

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
            PushAgent.getInstance(context).receiveMessage(msg);
        } catch (Exception e) {
        }
    }
}
