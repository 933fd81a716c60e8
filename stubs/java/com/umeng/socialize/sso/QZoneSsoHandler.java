package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's QZoneSsoHandler: QZone's single-sign-on handler.
 */

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5002);
    }
}
