/*
 * Gson TypeToken that keeps ResponseResult<LazySubmitDetail> as a full generic type, so the submit
 * detail response parses with its payload typed.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LazySubmitDetail;
import com.pelvano.dto.ResponseResult;

class LazySubmitDetailType extends TypeToken<ResponseResult<LazySubmitDetail>>
{
	final LazySubmitActivity.DetailResponseHandler parent;
	
	LazySubmitDetailType(LazySubmitActivity.DetailResponseHandler parent)
	{
		this.parent=parent;
	}
}
