/*
 * Gson TypeToken for ResponseResult<Object>, used where only the response envelope matters and the
 * payload stays untyped.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ObjectResultType extends TypeToken<ResponseResult<Object>>
{
	final LazyDetailActivity.ApplyHandler parent;
	ObjectResultType(LazyDetailActivity.ApplyHandler parent)
	{
		this.parent=parent;
	}
}
