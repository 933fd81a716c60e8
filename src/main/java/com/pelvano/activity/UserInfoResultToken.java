/*
 * Gson TypeToken for ResponseResult<Object> that gives the nickname response handler a generic
 * type for parsing. It keeps that handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class UserInfoResultToken extends TypeToken<ResponseResult<Object>> {

    final Act_UserInfo.NicknameResponseHandler callback;


    UserInfoResultToken(Act_UserInfo.NicknameResponseHandler callback) {
        this.callback = callback;
    }
}
