package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's UMSsoHandler: a platform's single-sign-on handler, known to the
 * share configuration by the request code of its authorization activity. The stand-in signs in
 * nowhere, so an authorization result needs no handling.
 */

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
