package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemCollectResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by Act_MyCollect.CollectListCallback.
 */
class CollectListType extends TypeToken<ResponseResult<List<ItemCollectResult>>> {

	CollectListType(Act_MyCollect.CollectListCallback handler) {
	}
}
