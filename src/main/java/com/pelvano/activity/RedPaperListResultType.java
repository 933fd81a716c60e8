package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.StuRedPaper;

import java.util.List;

/**
 * Gson type of the reply parsed by Act_MyRedPaper.ListCallback.
 */
class RedPaperListResultType extends TypeToken<ResponseResult<List<StuRedPaper>>> {

	RedPaperListResultType(Act_MyRedPaper.ListCallback handler) {
	}
}
