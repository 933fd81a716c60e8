/*
 * Subclasses Gson's TypeToken so that getType() gives ResponseResult<CityResult> for parsing, and
 * keeps the city-list callback that made it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CityResult;
import com.pelvano.dto.ResponseResult;

class CityListResultToken extends
		TypeToken<ResponseResult<CityResult>> {

	final Act_City.CityListCallback handler;

	CityListResultToken(Act_City.CityListCallback handler) {
		this.handler = handler;
	}

}
