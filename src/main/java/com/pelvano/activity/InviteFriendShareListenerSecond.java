/*
 * Social share listener that reports progress with short toasts. Start shows a sharing-started
 * message and status 200 shows success. Any other status shows a failure with the numeric code in
 * brackets, adding a no-authorization note when the code is -101.
 */
package com.pelvano.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class InviteFriendShareListenerSecond implements SocializeListeners.SnsPostListener {

    final InviteFriendActivity activity;


    InviteFriendShareListenerSecond(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Toast.makeText(activity.activity, "开始分享.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            Toast.makeText(activity.activity, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
            // Remains empty for codes other than -101; for example, code 500 yields 分享失败[500] and
            // a trailing space.
            String eMsg = "";
            if (eCode == -101) {
                eMsg = "没有授权";
            }
            Toast.makeText(activity.activity, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
        }

    }
}
