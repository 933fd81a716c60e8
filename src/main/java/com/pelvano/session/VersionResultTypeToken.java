/*
 * Subclass of Gson's TypeToken that keeps the generic type ResponseResult<VersionInfo> at runtime,
 * so fromJson can build its nested VersionInfo.
 */
package com.pelvano.session;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.VersionInfo;

class VersionResultTypeToken extends TypeToken<ResponseResult<VersionInfo>> {
    final VersionResponseHandler responseHandler;

    VersionResultTypeToken(VersionResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
