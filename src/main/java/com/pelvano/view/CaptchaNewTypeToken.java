package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps the full generic type, so Gson can parse ResponseResult<Object>.
 */
class CaptchaNewTypeToken extends TypeToken<ResponseResult<Object>>{
    final CaptchaLayoutNew.CaptchaNewCallback handler;

    CaptchaNewTypeToken(CaptchaLayoutNew.CaptchaNewCallback handler){
        super();
        this.handler = handler;
    }
}
