/*
 * Gson type token for ResponseResult<Integer>, used for the collect count reply. It holds the
 * callback that created it.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class IntegerToken extends TypeToken<ResponseResult<Integer>> {
    final FragmentLeftMenu.CollectCountCallback owner;

    IntegerToken(FragmentLeftMenu.CollectCountCallback collectCountCallback) {
        this.owner = collectCountCallback;
    }
}
