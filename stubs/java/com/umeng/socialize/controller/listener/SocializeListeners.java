package com.umeng.socialize.controller.listener;

/**
 * Stand-in for Umeng social's SocializeListeners: the share listener (status code 200 means
 * shared).
 */

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
