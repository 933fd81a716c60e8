/*
 * Gson type token for ResponseResult<City>, used to parse the city reply. It holds the handler
 * that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

class CityToken extends TypeToken<ResponseResult<City>> {
    final CityResponseHandler owner;

    CityToken(CityResponseHandler responseHandler) {
        this.owner = responseHandler;
    }
}
