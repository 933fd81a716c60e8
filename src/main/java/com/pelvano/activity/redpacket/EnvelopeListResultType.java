package com.pelvano.activity.redpacket;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.StuRedEnvelope;

import java.util.List;

/**
 * Gson type of the reply parsed by Act_MyRedEnvelopes.EnvelopeListHandler.
 */
class EnvelopeListResultType extends TypeToken<ResponseResult<List<StuRedEnvelope>>> {

	EnvelopeListResultType(Act_MyRedEnvelopes.EnvelopeListHandler handler) {
	}
}
