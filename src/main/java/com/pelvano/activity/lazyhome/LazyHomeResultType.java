/*
 * Gson TypeToken that keeps ResponseResult<LazyHomeResult> as a full generic type, so the job list
 * response parses with its payload typed.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LazyHomeResult;
import com.pelvano.dto.ResponseResult;

class LazyHomeResultType extends TypeToken<ResponseResult<LazyHomeResult>>
{
	final LazyHomeActivity.JobListHandler parent;
	
	LazyHomeResultType(LazyHomeActivity.JobListHandler parent)
	{
		this.parent=parent;
	}
}
