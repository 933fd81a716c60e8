/*
 * Gson type token for ResponseResult<List<BannerResult>>, which lets fromJson rebuild the generic
 * type. It holds the handler that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

class BannerListToken extends TypeToken<ResponseResult<List<BannerResult>>>{
    final FragmentExpress.EmptyDataHandler owner;

    BannerListToken(FragmentExpress.EmptyDataHandler bannerListHandler){
        this.owner=bannerListHandler;
    }
}
