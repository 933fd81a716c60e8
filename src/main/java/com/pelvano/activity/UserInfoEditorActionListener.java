/*
 * Keyboard action handler for the nickname field. On Done or Enter it trims the text and toasts
 * that input cannot be empty when the text is blank. Otherwise it posts the text as loginName to
 * the nickname update path, but only if isAllChinese accepts it.
 */
package com.pelvano.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;

class UserInfoEditorActionListener implements TextView.OnEditorActionListener {

    final Act_UserInfo activity;


    UserInfoEditorActionListener(Act_UserInfo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event can be null for IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String nickname = activity.usernameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(nickname)) {
                ToastHelper.show(activity.activity, "输入不能为空");
            } else {
                if (activity.isAllChinese(nickname)) {
                    HttpClient httpClient = new HttpClient();
                    RequestParams params = new RequestParams();
                    params.add("loginName", nickname);
                    httpClient.post(ServerConfig.buildUrl(ServerConfig.updateNickNamePath), params,
                            activity.new NicknameResponseHandler());
                }
            }
            // Returns true for Done or Enter even when nothing was sent, which consumes the
            // action; other actions return false and keep the default handling.
            return true;
        }
        return false;
    }
}
