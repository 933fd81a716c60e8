/*
 * Gson TypeToken capturing ResponseResult<JobItemResult>, so getType exposes the generic type when
 * parsing map job results. It also holds the given handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobItemResult;
import com.pelvano.dto.ResponseResult;

class MapJobItemToken extends TypeToken<ResponseResult<JobItemResult>> {

    final MapActivity.JobsResponseHandler callback;


    MapJobItemToken(MapActivity.JobsResponseHandler callback) {
        this.callback = callback;
    }
}
