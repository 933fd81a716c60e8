/*
 * Supplies Gson with ResponseResult<List<CorpJob>> as a full generic type, and keeps the company
 * jobs callback that created it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CorpJob;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class CorpJobsResultToken extends
		TypeToken<ResponseResult<List<CorpJob>>> {

	final Act_Corp.CorpJobsCallback handler;

	CorpJobsResultToken(Act_Corp.CorpJobsCallback handler) {
		this.handler = handler;
	}

}
