package com.umeng.message.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.a.a.b;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.a.a_2;

import org.json.JSONObject;

/**
 * 继承UmengBaseIntentService，输出收到的推送消息。
 */
public class MyPushIntentService extends UmengBaseIntentService {
    private static final String logTag = MyPushIntentService.class.getName();

    @Override
    protected final void a(Context context, Intent intent) {
        super.a(context, intent);
        
        // A missing "body" extra or malformed JSON makes this block throw; the catch logs it, so
        // the service itself never throws.
        try {
            String message = intent.getStringExtra("body");
            a_2 pushMessage = new a_2(new JSONObject(message));
            b.d(logTag, "message=" + message);
            b.d(logTag, "custom=" + pushMessage.l);
        } catch (Exception e) {
            b.e(logTag, e.getMessage());
        }
    }

}
