package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's SinaShareContent: the content to share to Sina Weibo.
 */

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
