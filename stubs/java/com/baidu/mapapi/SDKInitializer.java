package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer. The stand-in map needs no set-up.
 */

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context appContext) {
    }
}
