package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析保存结果的 TypeToken */
class HobbyResultType2 extends TypeToken<ResponseResult<Object>> {
    /**
     * Subclassing TypeToken keeps ResponseResult<Object> readable by Gson at runtime.
     */
    final Act_Hobby.SaveCallback owner;

    HobbyResultType2(Act_Hobby.SaveCallback hobby) {
        owner = hobby;
    }
}
