package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's QZoneShareContent: the content to share to QZone.
 */

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
