package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Job_Complaint.ComplaintHandler.
 */
class ComplaintResultType extends TypeToken<ResponseResult<Object>> {

	ComplaintResultType(Act_Job_Complaint.ComplaintHandler handler) {
	}
}
