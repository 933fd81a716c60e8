/*
 * Gson TypeToken for ResponseResult<Integer> that supplies the generic type when parsing the
 * resume save response. It keeps the save callback.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class UpdateResumeIntegerToken extends TypeToken<ResponseResult<Integer>> {

    final Act_UpdateResume.SaveResumeCallback callback;

    UpdateResumeIntegerToken(Act_UpdateResume.SaveResumeCallback callback) {
        this.callback = callback;
    }
}
