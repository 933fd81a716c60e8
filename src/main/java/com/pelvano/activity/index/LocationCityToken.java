/*
 * Gson type token for ResponseResult<City>, used to parse the location reply. It holds the handler
 * that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

class LocationCityToken extends TypeToken<ResponseResult<City>> {
    final LocationResponseHandler owner;

    LocationCityToken(LocationResponseHandler responseHandler){
        this.owner=responseHandler;
    }
}
