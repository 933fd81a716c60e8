package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's UMQQSsoHandler: QQ's single-sign-on handler.
 */

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5001);
    }
}
