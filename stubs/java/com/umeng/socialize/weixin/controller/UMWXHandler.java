package com.umeng.socialize.weixin.controller;

/**
 * Stand-in for Umeng social's UMWXHandler: the WeChat handler, or the WeChat Moments one after
 * setToCircle(true).
 */

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(5003);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 5004 : super.getRequestCode();
    }
}
