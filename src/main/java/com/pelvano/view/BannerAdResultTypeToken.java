/*
 * Subclassing TypeToken keeps the full ResponseResult<List<BannerResult>> type for Gson, and the
 * token also carries the banner response handler.
 */
package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

class BannerAdResultTypeToken extends TypeToken<ResponseResult<List<BannerResult>>>{
    final BannerAdLayout.BannerResponseHandler handler;

    BannerAdResultTypeToken(BannerAdLayout.BannerResponseHandler handler){
        // TypeToken's no-argument constructor reads the type argument from this subclass's generic
        // superclass.
        super();
        this.handler = handler;
    }
}
