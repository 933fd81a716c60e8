/*
 * Gson TypeToken for ResponseResult<ResumeResult> that gives the resume load callback a full
 * generic type to parse with. It holds that callback.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.ResumeResult;

class UpdateResumeResultToken extends TypeToken<ResponseResult<ResumeResult>> {

    final Act_UpdateResume.LoadResumeCallback callback;


    UpdateResumeResultToken(Act_UpdateResume.LoadResumeCallback callback) {
        this.callback = callback;
    }
}
