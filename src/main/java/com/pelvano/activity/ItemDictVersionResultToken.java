/*
 * Lets Gson parse a list of ItemDictVersionResult inside a ResponseResult, and keeps the splash
 * screen's dictionary handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemDictVersionResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class ItemDictVersionResultToken extends
TypeToken<ResponseResult<List<ItemDictVersionResult>>> {

	final SplashActivity.DictResponseHandler handler;

	ItemDictVersionResultToken(SplashActivity.DictResponseHandler handler) {
		this.handler = handler;
	}

}
