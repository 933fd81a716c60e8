/*
 * Captures ResponseResult<City> in a TypeToken subclass so Gson can parse a city response with its
 * generic type intact.
 */
package com.pelvano.view;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

class CityResultTypeToken extends TypeToken<ResponseResult<City>>{
    final HomeCityCallback callback;

    CityResultTypeToken(HomeCityCallback callback){
        super();
        this.callback = callback;
    }
}
