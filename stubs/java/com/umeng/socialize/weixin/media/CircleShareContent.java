package com.umeng.socialize.weixin.media;

/**
 * Stand-in for Umeng social's CircleShareContent: the content to share to WeChat Moments.
 */

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    public void setShareImage(UMImage image) {
        setShareMedia(image);
    }
}
