/*
 * Supplies Gson with the ResponseResult<Object> type for parsing a save reply.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析保存结果的 TypeToken */
class HobbySaveResultType extends TypeToken<ResponseResult<Object>> {
    final Act_Hobby.SaveCallback owner;

    /**
     * The implicit super() captures the generic type.
     */
    HobbySaveResultType(Act_Hobby.SaveCallback hobby) {
        owner = hobby;
    }
}
