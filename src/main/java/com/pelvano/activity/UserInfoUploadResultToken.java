/*
 * Gson TypeToken for ResponseResult<Object> that the upload handler uses to get the generic type.
 * It keeps a reference to that handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class UserInfoUploadResultToken extends TypeToken<ResponseResult<Object>> {

    final UserInfoUploadResponseHandler handler;


    UserInfoUploadResultToken(UserInfoUploadResponseHandler handler) {
        this.handler = handler;
    }
}
