/*
 * Gson type token for ResponseResult<HomeJobResult>, used to parse the express job list reply. It
 * holds the list handler that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

class ExpressJobToken extends TypeToken<ResponseResult<HomeJobResult>> {
    final FragmentExpress.JobListHandler owner;

    ExpressJobToken(FragmentExpress.JobListHandler jobListHandler) {
        this.owner = jobListHandler;
    }
}
