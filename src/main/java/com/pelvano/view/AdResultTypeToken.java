package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.AdvItemResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Subclassing TypeToken keeps the full generic type, so Gson can parse ResponseResult<List<AdvItemResult>>.
 */
class AdResultTypeToken extends TypeToken<ResponseResult<List<AdvItemResult>>>{
    final MiddleAdLayout.AdResponseHandler handler;

    AdResultTypeToken(MiddleAdLayout.AdResponseHandler handler){
        super();
        this.handler = handler;
    }
}
