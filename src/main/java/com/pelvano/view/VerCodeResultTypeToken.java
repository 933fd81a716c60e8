package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps the full generic type, so Gson can parse ResponseResult<Object>.
 */
class VerCodeResultTypeToken extends TypeToken<ResponseResult<Object>>{
    final EditVerCode.SendCodeResponseHandler handler;

    VerCodeResultTypeToken(EditVerCode.SendCodeResponseHandler handler){
        super();
        this.handler = handler;
    }
}
