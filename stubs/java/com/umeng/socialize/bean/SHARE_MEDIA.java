package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SHARE_MEDIA: the platforms content can be shared to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}
