/*
 * Gson TypeToken for ResponseResult<Object> on the upload response, where only the envelope is
 * needed and the payload stays untyped.
 */
package com.pelvano.activity.lazyhome;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class SubmitObjectResultType extends TypeToken<ResponseResult<Object>>
{
	final LazySubmitActivity.UploadResponseHandler parent;
	
	SubmitObjectResultType(LazySubmitActivity.UploadResponseHandler parent)
	{
		this.parent=parent;
	}
}
