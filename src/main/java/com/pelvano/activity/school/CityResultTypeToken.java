/*
 * Subclasses Gson's TypeToken so the generic ResponseResult<CityResult> type is kept for parsing,
 * and stores the callback it is built with.
 */
package com.pelvano.activity.school;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CityResult;
import com.pelvano.dto.ResponseResult;

class CityResultTypeToken extends TypeToken<ResponseResult<CityResult>> {
    final Act_SelectCity.CityListCallback handler;

    CityResultTypeToken(final Act_SelectCity.CityListCallback handler) {
        this.handler = handler;
    }
}
