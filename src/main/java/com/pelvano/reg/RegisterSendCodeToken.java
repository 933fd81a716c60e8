/*
 * Carries ResponseResult<Object> so SendCodeCallback can have Gson parse the send-code reply, and
 * keeps that callback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class RegisterSendCodeToken extends TypeToken<ResponseResult<Object>> {
	final RegisterPhoneActivity.SendCodeCallback callback;

	RegisterSendCodeToken(RegisterPhoneActivity.SendCodeCallback callback) {
		super();
		this.callback = callback;
	}
}
