package com.pelvano.activity.school;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by ProvinceAct.LocationCallback.
 */
class CityResultType extends TypeToken<ResponseResult<City>> {

	CityResultType(ProvinceAct.LocationCallback handler) {
	}
}
