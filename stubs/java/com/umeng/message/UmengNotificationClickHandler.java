package com.umeng.message;

/**
 * Stand-in for Umeng push's UmengNotificationClickHandler: told when the user taps a push
 * notification. The stand-in treats every tap as a custom action.
 */

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
