/*
 * Carries the generic type ResponseResult<City> for Gson parsing, along with the location callback
 * it was made for.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;

class CityResultToken extends TypeToken<ResponseResult<City>> {

	final Act_City.LocationCallback handler;

	CityResultToken(Act_City.LocationCallback handler) {
		this.handler = handler;
	}

}
