/*
 * Gson TypeToken subclass that captures ResponseResult<List<HotJobs>>, so getType returns the full
 * generic type for parsing. It also keeps the handler passed in.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HotJobs;
import com.pelvano.dto.ResponseResult;

import java.util.List;

class HotJobsListToken extends TypeToken<ResponseResult<List<HotJobs>>> {

    final HotJobsActivity.HotJobsResponseHandler callback;


    HotJobsListToken(HotJobsActivity.HotJobsResponseHandler callback) {
        this.callback = callback;
    }
}
