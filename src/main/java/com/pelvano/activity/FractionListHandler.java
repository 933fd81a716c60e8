/*
 * Parses the points-record reply and routes it by code: 200 passes the list to
 * Act_FractionList.showFractions, 302, 303 and 304 start login, and any other code toasts
 * codeInfo. Request failures and force updates are handled by the base class through getContext.
 */
package com.pelvano.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.FractionResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

import java.util.List;

/** 积分纪录的应答: 200 显示列表, 302/303/304 先登录, 其他提示 codeInfo */
class FractionListHandler extends BaseJsonRequestResponseHandler {

	final Act_FractionList activity;

	FractionListHandler(Act_FractionList activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			ResponseResult<List<FractionResult>> result = new Gson().fromJson(responseString,
					new TypeToken<ResponseResult<List<FractionResult>>>() {
					}.getType());
			int code = result.getCode();
			if (code == 200) {
				Act_FractionList.showFractions(activity, result.getData());
			} else if (code == 302 || code == 303 || code == 304) {
				Act_FractionList.startLogin(activity);
			} else {
				ToastHelper.show(activity, result.getCodeInfo());
			}
		} catch (Exception e) {
			// Malformed or empty replies are only logged, and the list is left unchanged.
			e.printStackTrace();
		}
	}

	@Override
	protected Context getContext() {
		return activity;
	}
}
