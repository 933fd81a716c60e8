/*
 * Gson type token for ResponseResult<HomeJobResult>, used to parse the job list reply. It holds
 * the list handler that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

class JobListToken  extends TypeToken<ResponseResult<HomeJobResult>> {
    final FragmentJob.JobListHandler owner;

    JobListToken(FragmentJob.JobListHandler jobListToken){
        this.owner=jobListToken;
    }
}
