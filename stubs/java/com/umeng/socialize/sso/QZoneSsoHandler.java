package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social's QZoneSsoHandler: QZone's single-sign-on handler.
 */
public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5002);
    }
}
