/*
 * Gson TypeToken that keeps the full generic type ResponseResult<LazyHomeDetail>, so a detail
 * response can be parsed with a typed payload.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LazyHomeDetail;
import com.pelvano.dto.ResponseResult;

class LazyDetailResultType extends TypeToken<ResponseResult<LazyHomeDetail>>
{
	final LazyDetailActivity.DetailHandler parent;
	
	LazyDetailResultType(LazyDetailActivity.DetailHandler parent)
	{
		this.parent=parent;
	}
}
