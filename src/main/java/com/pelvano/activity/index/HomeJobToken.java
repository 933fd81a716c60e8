/*
 * Gson type token for ResponseResult<HomeJobResult>, used to parse the home job list reply. It
 * holds the list handler that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

class HomeJobToken extends  TypeToken<ResponseResult<HomeJobResult>> {
    final FragmentHome.JobListHandler owner;

    HomeJobToken(FragmentHome.JobListHandler jobListHandler){
        this.owner=jobListHandler;
    }
}
