/*
 * Handles a tap on a push notification's custom action. It turns the message's "url" extra into a
 * YimiProtocolEntity, titles it with the message title and opens SplashActivity with it.
 */
package com.pelvano.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.pelvano.activity.SplashActivity;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.protocol.ProtocolRouter;

/**
 * Handler that handles the notification click action.
 */
public class ClickActionHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        String url = "";
        // Any exception here, such as one from a null extra map, leaves url empty. A null or empty
        // url is parsed as "".
        try {
            url = msg.extra.get("url");
        } catch (Exception e) {
        }
        YimiProtocolEntity entity = ProtocolRouter.parse(TextUtils.isEmpty(url) ? "" : url);
        entity.setTitle(msg.title);
        openSplash(context, entity);
    }

    private void openSplash(Context context, YimiProtocolEntity entity){
        Intent intent = new Intent(context, SplashActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra", entity);
        context.startActivity(intent);
    }
}
