package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's QQShareContent: the content to share to QQ.
 */

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
