package com.umeng.socialize.weixin.media;

/**
 * Stand-in for Umeng social's WeiXinShareContent: the content to share to WeChat.
 */

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
