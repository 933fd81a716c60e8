/*
 * Subclasses Gson's TypeToken to keep the generic ResponseResult<City> type for parsing, and
 * stores the location callback it is given.
 */
package com.pelvano.activity.school;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

class CityTypeToken extends TypeToken<ResponseResult<City>> {
    final Act_SelectCity.LocationCallback handler;

    CityTypeToken(final Act_SelectCity.LocationCallback handler) {
        this.handler = handler;
    }
}
