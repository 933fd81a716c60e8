/*
 * Gives Gson ResponseResult<HomeJobResult> for parsing search results, and holds the search
 * response handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class HomeJobResultToken extends TypeToken<ResponseResult<HomeJobResult>> {

	final SearchResult.SearchResponseHandler handler;

	HomeJobResultToken(SearchResult.SearchResponseHandler handler) {
		this.handler = handler;
	}

}
