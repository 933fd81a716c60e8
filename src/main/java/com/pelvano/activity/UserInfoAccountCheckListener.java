/*
 * Save button handler for the nickname. It trims the input and, if the result is not empty, posts
 * it as loginName to the nickname update path with a new NicknameResponseHandler. An empty
 * nickname does nothing.
 */
package com.pelvano.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

class UserInfoAccountCheckListener implements View.OnClickListener {

    final Act_UserInfo activity;


    UserInfoAccountCheckListener(Act_UserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nickname = activity.usernameEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(nickname)) {
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("loginName", nickname);
            // Set before posting; the keyboard Done path in the editor action listener posts
            // without setting it.
            activity.finishAfterSave = true;
            httpClient.post(ServerConfig.buildUrl(ServerConfig.updateNickNamePath), params,
                    activity.new NicknameResponseHandler());
        }
    }
}
