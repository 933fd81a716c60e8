/*
 * Gson TypeToken that keeps ResponseResult<LazyMeResult> as a full generic type, so the "me" list
 * response parses with its payload typed.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LazyMeResult;
import com.pelvano.dto.ResponseResult;

class LazyMeResultType extends TypeToken<ResponseResult<LazyMeResult>>
{
	final LazyMeFragment.ListResponseHandler parent;
	
	LazyMeResultType(LazyMeFragment.ListResponseHandler parent)
	{
		this.parent=parent;
	}
}
