package com.pelvano.activity.school;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Province.LocationCallback.
 */
class CityResponseType extends TypeToken<ResponseResult<City>> {

	CityResponseType(Act_Province.LocationCallback handler) {
	}
}
