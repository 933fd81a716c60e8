/*
 * Umeng push service that, after the base class handles a message, parses the intent's "body"
 * extra as JSON into a UMessage and logs the raw text and its custom field.
 */
package com.umeng.message.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 继承UmengBaseIntentService，输出收到的推送消息。
 */
public class MyPushIntentService extends UmengBaseIntentService {
    private static final String logTag = MyPushIntentService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The base class handles the message first, so its work is done even if parsing below
        // fails.
        super.onMessage(context, intent);
        
        try {
            String message = intent.getStringExtra("body");
            UMessage pushMessage = new UMessage(new JSONObject(message));
            Log.d(logTag, "message=" + message);
            Log.d(logTag, "custom=" + pushMessage.custom);
        } catch (Exception e) {
            // Any parse failure, including a missing body, is only logged; nothing is rethrown.
            Log.e(logTag, e.getMessage());
        }
    }

}
