/*
 * Gson TypeToken subclass whose getType yields ResponseResult<Object> for parsing; it also keeps
 * the FeedbackCallback given at construction.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class FeedbackResultType extends TypeToken<ResponseResult<Object>> {
	
	final Act_Feedback.FeedbackCallback callback;

	FeedbackResultType(Act_Feedback.FeedbackCallback callback) {
        this.callback = callback;
    }
	
}
