package com.pelvano.acitivity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by FragmentExpress.EmptyCheckHandler.
 */
class AdListResultType extends TypeToken<ResponseResult<List<BannerResult>>> {

	AdListResultType(FragmentExpress.EmptyCheckHandler handler) {
	}
}
