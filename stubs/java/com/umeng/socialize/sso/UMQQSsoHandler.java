package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social's UMQQSsoHandler: QQ's single-sign-on handler.
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5001);
    }
}
