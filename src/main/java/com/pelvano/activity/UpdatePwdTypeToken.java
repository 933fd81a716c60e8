/*
 * Gson TypeToken for ResponseResult<Object> that gives the password update handler the generic
 * type for parsing. It stores that handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class UpdatePwdTypeToken extends TypeToken<ResponseResult<Object>> {

    final Act_UpdatePwd.PwdResponseHandler callback;


    UpdatePwdTypeToken(Act_UpdatePwd.PwdResponseHandler callback) {
        this.callback = callback;
    }
}
