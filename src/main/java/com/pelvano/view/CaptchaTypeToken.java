package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps the full generic type, so Gson can parse ResponseResult<Object>.
 */
class CaptchaTypeToken extends TypeToken<ResponseResult<Object>>{
    final CaptchaLayout.CaptchaCallback handler;

    CaptchaTypeToken(CaptchaLayout.CaptchaCallback handler){
        super();
        this.handler = handler;
    }
}
