package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_ExpressSignup.SignupResponseHandler and Act_ExpressDetail.SignupCallback.
 */
class SignupResultTypeToken extends TypeToken<ResponseResult<Object>> {

	SignupResultTypeToken(Act_ExpressSignup.SignupResponseHandler handler) {
	}

	SignupResultTypeToken(Act_ExpressDetail.SignupCallback handler) {
	}
}
