/*
 * Gson TypeToken subclass giving the generic type ResponseResult<MyHobbyResult> for parsing, and
 * keeping an Act_Hobby LoadCallback.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.MyHobbyResult;
import com.pelvano.dto.ResponseResult;

class HobbyResultType extends TypeToken<ResponseResult<MyHobbyResult>> {
	
	final Act_Hobby.LoadCallback callback;

	HobbyResultType(Act_Hobby.LoadCallback callback){
		this.callback=callback;
	}
	
}
