/*
 * Umeng share callback that toasts on start and on completion. Status 200 shows success, while any
 * other code shows a failure message with the code in brackets, followed by a no-authorization
 * note only for -101.
 */
package com.pelvano.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class InviteFriendShareListener implements SocializeListeners.SnsPostListener {

    final InviteFriendActivity activity;


    InviteFriendShareListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Toast.makeText(activity.activity, "开始分享.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            Toast.makeText(activity.activity, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
            // Stays empty unless the code is -101, so code 500 shows 分享失败[500] followed by just a
            // trailing space.
            String eMsg = "";
            if (stCode == -101) {
                eMsg = "没有授权";
            }
            Toast.makeText(activity.activity, "分享失败[" + stCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
        }

    }

}
