package com.umeng.message;

/**
 * Stand-in for Umeng push's UmengRegistrar: the device's push registration id, given when
 * PushAgent.enable() registers ("" before that).
 */

import android.content.Context;

public class UmengRegistrar {
    static String registrationId = "";

    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
