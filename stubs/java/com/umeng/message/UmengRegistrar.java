package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's UmengRegistrar: the device's push registration id, given when
 * PushAgent.enable() registers ("" before that).
 */
public class UmengRegistrar {
    static String registrationId = "";

    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
